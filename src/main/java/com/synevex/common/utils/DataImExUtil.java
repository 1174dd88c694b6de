/*
 * Moves a table's rows to and from UTF-8 CSV text over a JDBC connection. On export, a SELECT is
 * built over the table's columns and run by getAllRecord. createCSVFile then writes a header line
 * and one line per row into a temp file, and the byte[] variants read that file and delete it. On
 * import, the header line picks the matching table columns and one parameterised INSERT is built
 * from them; each later line is converted by column type and inserted. Commas inside values are
 * written as "x0001" on export and restored on import, so a plain split on "," finds the fields.
 */
package com.synevex.common.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.synevex.common.tool.dbtool.DSUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DataImExUtil {

    private static final Logger log = LogManager.getLogger(DataImExUtil.class);



    /**
     * 导入模板数据
     *
     * @return
     */
    public static boolean importCsvData(Connection conn, String tableName, byte[] bytes) {

        // Stays false unless every line is read and inserted; an exception or a failed insert
        // leaves it false, and the caller sees nothing else.
        boolean flag = false;

        //查询表字段相关信息
        List<Map<String, String>> fieldList = DSUtils.findTableColumnList(conn, tableName);


        // Built from the header line; entry i supplies the column type for field i of every data
        // row.
        List<Map<String, String>> columnList = Lists.newArrayList();

        DataInputStream in = null;
        try {

            String sql = "";
            //存放执行的 {列,值}
            Object[] objects = null;

            //文件流
            in = new DataInputStream(DataConvert.byteTOInputStream(bytes));

            //读取缓存流
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            //表示字段
            int tag = 0;
            String line;
            // Empty input yields no lines, so the loop never runs and the method returns true with
            // nothing inserted.
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty fields, so "1,abc,," gives two strings and the
                // remaining parameters stay null. A line with more fields than columnList entries
                // makes get(i) throw, which the catch turns into false.
                String[] strs = line.split(",");


                // tag is 0 only for the first line, which is taken as the header; after that it
                // counts data rows, so the debug log number is the 1-based data row.
                if (tag == 0) {//表头记录
                    columnList = getInsertFieldList(strs, fieldList);//表字段
                    //拼接sql
                    sql = getInsertSql(tableName, columnList);
                    tag++;
                } else {
                    objects = new Object[columnList.size()];
                    for (int i = 0; i < strs.length; i++) {
                        Map<String, String> column = columnList.get(i);
                        String type = column.get("TYPE_NAME");
                        String value = strs[i];
                        if (!StringUtils.isBlank(value)) {

                            // Reverses the comma encoding that createCSVFile applies to the values.
                            value = value.replace("x0001", ",");
                            // Only the listed types are converted before binding; any other type,
                            // such as a character type, is bound as the decoded string.
                            if (("BIT".equals(type) || "INT".equals(type) || "BIGINT".equals(type)
                                || "VARBINARY".equals(type) || "TIMESTAMP".equals(type) ||
                                "DATETIME".equals(type) || "DATE".equals(type))) {

                                // BIT and INT become Integer and BIGINT becomes Long; a
                                // non-numeric text such as "abc" throws NumberFormatException, so
                                // the import stops and returns false.
                                if ("BIT".equals(type) || "INT".equals(type) || "BIGINT".equals(type)) {
                                    // BIT and INT values must fit in int, BIGINT values in long.
                                    objects[i] = "BIGINT".equals(type) ? Long.valueOf(value) : Integer.valueOf(value);
                                }
                                if ("VARBINARY".equals(type)) {
                                    objects[i] = DataConvert.hexStringToByte(value);
                                }
                                if (("TIMESTAMP".equals(type) || "TIMESTAMP".equals(type) || "DATETIME"
                                    .equals
                                        (type) || "DATE".equals(type))) {
                                    // The text must parse with DateUtil.strToDateTime; all three
                                    // date types are bound as java.sql.Timestamp.
                                    Date date = DateUtil.strToDateTime(value);
                                    Timestamp sqlDate = new Timestamp(date.getTime());
                                    objects[i] = sqlDate;
                                }

                            } else {
                                objects[i] = value;
                            }
                        }
                    }
                    // Stops at the first failing row; rows inserted before it are not removed by
                    // this method.
                    if (!DSUtils.insertData(conn, sql, objects)) {
                        // 该行插入失败，导入到此为止
                        return flag;
                    }
                    log.debug("成功导入第" + tag + "条数据");
                    tag++;
                }

            }
            flag = true;
        } catch (Exception e) {

            log.error("Sql split join fail.", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
        return flag;
    }

    //比对并组装需要执行的表字段
    private static List<Map<String, String>> getInsertFieldList(String[] strs,
                                                                List<Map<String, String>>
                                                                    fieldList) {

        // Keeps header order, matches names exactly and case-sensitively, skips names with no
        // table column, and adds a repeated name twice. Example: header "id,NAME,x" against table
        // columns id and name yields only id.
        List<Map<String, String>> columnList = Lists.newArrayList();
        for (String column : strs) {
            //表字段
            for (Map<String, String> field : fieldList) {
                String fieldName = field.get("COLUMN_NAME");//表字段名
                if (StringUtils.equals(column, fieldName)) {
                    columnList.add(field);
                    break;
                }
            }
        }
        return columnList;
    }


    /**
     * Table and column names go into the text as given, with one "?" per column in list order, so
     * parameter i lines up with columnList entry i. Example: table t with columns a and b gives
     * "insert INTO t ( a , b ) VALUES ( ? , ? )" apart from extra spaces.
     */
    private static String getInsertSql(String tableName, List<Map<String, String>> columnList) {
        //sql
        StringBuffer insertSql = new StringBuffer();
        StringBuffer columnStr = new StringBuffer();
        StringBuffer valueStr = new StringBuffer();
        insertSql.append(" insert INTO ").append(tableName).append(" ( ");
        for (int i = 0; i < columnList.size(); i++) {
            String columnName = columnList.get(i).get("COLUMN_NAME");
            columnStr.append(" ").append(columnName).append(" ");
            valueStr.append("  ?  ");

            //添加逗号
            if (i < columnList.size() - 1) {
                columnStr.append(" , ");
                valueStr.append(" ,  ");
            }
        }
        insertSql.append(columnStr.toString()).append(" ) ").append(" VALUES ")
            .append(" ( ").append(valueStr.toString()).append(" ) ");
        return insertSql.toString();
    }


    /**
     * 导出下载数据
     *
     * @return
     */
    public static byte[] exportCsvData(Connection conn, String tableName) throws Exception {

        File file = exportCsvDataToLocal(conn, tableName);
        byte[] bytes = null;
        // A null file means createCSVFile failed, and null is returned instead of bytes.
        if (file != null) {
            bytes = DataConvert.fileToBytes(file);
            // 删除createCSVFile生成的临时文件
            file.delete();
        }
        return bytes;
    }


    /**
     * 导出下载数据
     *
     * @return
     */
    public static byte[] exportCsvData(String tableName, List<Map<String, String>> columnList,
                                       Connection conn) throws Exception {

        // Same as the overload above, but exports only the given columns in list order.
        File file = exportCsvDataToLocal(tableName, columnList, conn);
        byte[] bytes = null;
        if (file != null) {
            bytes = DataConvert.fileToBytes(file);
            // 删除createCSVFile生成的临时文件
            file.delete();
        }
        return bytes;
    }


    /**
     * Exports every column from DSUtils.findTableColumnList in that order; query errors from
     * getAllRecord are thrown to the caller.
     */
    public static File exportCsvDataToLocal(Connection conn, String tableName) throws Exception {

        //查询所有字段
        List<Map<String, String>> columnList = DSUtils.findTableColumnList(conn, tableName);
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT ");
        //查询表头
        LinkedHashMap<Integer, String> header = Maps.newLinkedHashMap();
        for (int i = 1; i <= columnList.size(); i++) {
            Map<String, String> column = columnList.get(i - 1);
            String columnName = column.get("COLUMN_NAME");
            // Keys start at 1 to match the JDBC column index of the same column in the SELECT,
            // which createCSVFile relies on. Example: columns id, name give {1=id, 2=name} and
            // "SELECT id , name FROM t".
            header.put(i, columnName);
            buffer.append(" " + columnName + " ");
            if ((i - 1) < (columnList.size() - 1)) {
                buffer.append(" , ");
            }
        }

        buffer.append(" FROM ").append(tableName).append(" ");

        //查询数据
        ResultSet rs = getAllRecord(conn, buffer.toString());

        //文件
        String fileName = tableName;
        // createCSVFile reads rs to its end first; closing the statement afterwards also closes
        // rs, since getAllRecord leaves both open.
        File file = createCSVFile(rs, header, fileName);
        // 关闭语句及其结果集
        DSUtils.closeStmt(rs.getStatement());

        return file;
    }

    /**
     * 导出下载数据
     *
     * @return
     */
    public static File exportCsvDataToLocal(String tableName, List<Map<String, String>> columnList, Connection conn) throws Exception {


        // Each map only needs COLUMN_NAME here, because createCSVFile takes types from the result
        // set metadata.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT ");
        //查询表头
        LinkedHashMap<Integer, String> header = Maps.newLinkedHashMap();

        for (int i = 1; i <= columnList.size(); i++) {
            Map<String, String> column = columnList.get(i - 1);

            //获取字段
            String columnName = column.get("COLUMN_NAME");
            header.put(i, columnName);
            buffer.append(" " + columnName + " ");

            if ((i - 1) < (columnList.size() - 1)) {
                buffer.append(" , ");
            }
        }

        buffer.append(" FROM ").append(tableName).append(" ");

        //查询数据
        ResultSet rs = getAllRecord(conn, buffer.toString());

        //文件
        String fileName = tableName;

        File file = createCSVFile(rs, header, fileName);
        // 关闭语句及其结果集
        DSUtils.closeStmt(rs.getStatement());

        return file;
    }


    /**
     * 生成csv文件
     *
     * @param rs
     * @param fields
     */
    public static File createCSVFile(ResultSet rs, LinkedHashMap<Integer, String> fields,
                                     String fileName) {


        // Returns null when the file cannot be created or writing fails partway; a partly written
        // file is deleted, so callers never get a partial file.
        File csvFile = null;

        try {

            // Created in the platform temp directory under a generated name; fileName appears only
            // in the log line.
            csvFile = File.createTempFile("tmp", ".csv");
            log.info("Create temp csv file:" + csvFile.getAbsolutePath() + "/" + fileName);

            try (BufferedWriter
                out =
                new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(csvFile), "UTF-8"), 1024)) {
                Iterator<Map.Entry<Integer, String>> propertyIterator = fields.entrySet()
                    .iterator();
                while (propertyIterator.hasNext()) {
                    Map.Entry<Integer, String> propertyEntry = propertyIterator.next();
                    out.write(propertyEntry.getValue() + "" != null ? propertyEntry
                        .getValue() : "");//csv的最后一列不用“,”分隔
                    if (propertyIterator.hasNext()) {
                        out.write(",");
                    }
                }
                out.newLine();
                int rowNum = 1;

                ResultSetMetaData metaData = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    // Columns are read by position 1..fields.size(), so fields must list the
                    // selected columns in SELECT order.
                    for (int i = 1; i <= fields.size(); i++) {
                        String value = "";
                        // Types come from the driver's result set metadata, while import uses
                        // TYPE_NAME from the table column list.
                        String type = metaData.getColumnTypeName(i);

                        // SQL NULL stays "", so the field is empty; on import a blank field is
                        // bound as null.
                        if (rs.getObject(i) != null) {
                            if (("VARBINARY".equals(type) || "TIMESTAMP".equals(type) ||
                                "DATETIME".equals(type) || "DATE".equals(type))) {

                                if ("VARBINARY".equals(type)) {
                                    value = DataConvert.bytesToHexString(rs.getBytes(i));
                                    value = value.replace(",", "x0001");
                                }
                                if (("TIMESTAMP".equals(type) || "DATETIME".equals(type) ||
                                    "DATE".equals(type))) {
                                    // importCsvData parses this text with DateUtil.strToDateTime,
                                    // so the two formats have to agree for a round trip.
                                    value = DateUtil.longToDate(rs.getTimestamp(i).getTime());

                                }
                            } else {
                                // Commas are encoded as for VARBINARY, so the value stays one field.
                                value = rs.getObject(i).toString().replace(",", "x0001");

                            }
                        }

                        // Values are stored under the keys "1", "2", … so BeanUtils.getProperty
                        // can fetch each by the same key taken from fields.
                        row.put(i + "", value);
                    }

                    propertyIterator = fields.entrySet().iterator();
                    while (propertyIterator.hasNext()) {
                        Map.Entry<Integer, String> propertyEntry = propertyIterator.next();
                        out.write(BeanUtils.getProperty(row, propertyEntry.getKey() + ""));
                        if (propertyIterator.hasNext()) {
                            out.write(",");
                        }
                    }
                    out.flush();
                    out.newLine();
                    if (log.isDebugEnabled()) {
                        log.debug("成功导出第" + rowNum + "条数据");
                    }
                    rowNum++;


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("数据导出，生成csv失败！", e);
            if (csvFile != null) {
                csvFile.delete();
            }
            csvFile = null;
        }
        return csvFile;
    }


    /**
     * 得到所有的查询记录
     *
     * @param sql
     *
     * @return
     */
    public static ResultSet getAllRecord(Connection conn, String sql) throws Exception {

        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            // The statement and result set are returned open; the caller closes them, as
            // exportCsvDataToLocal does through rs.getStatement().
            ps = conn.prepareStatement(sql);
            // Asks the driver to fetch rows in batches of 1000 rather than all at once; drivers
            // may treat it only as a hint.
            ps.setFetchSize(1000);

            rs = ps.executeQuery();

        } catch (Exception e) {
            log.error("获取数据失败", e);
            throw new Exception(e.getMessage(), e);
        }

        return rs;
    }


}
