/*
 * Static JDBC helpers for relational databases. Connections come from a Druid pooled data source
 * obtained through DSPool, and the close helpers swallow their own failures so callers can run
 * them unconditionally in finally, in the order result set, statement, connection. The
 * column-listing methods turn DatabaseMetaData rows into one string map per column, calling isPK
 * for each column and, in the Greenplum variant, getColumnType for columns the driver reports as
 * UNKNOWN. The paging helpers wrap a query in dialect-specific limit syntax, and the Phoenix
 * variant keeps an id in a data grid cache between calls. insertData runs one parameterized insert
 * in its own transaction.
 */
package com.synevex.common.tool.dbtool;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.synevex.common.tool.datagirdtool.DataGridTool;
import com.synevex.common.utils.StringUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.infinispan.Cache;

/**
 * @description 对数据源常用操作归类;主要针对关系型数据库和支持标准的JDBC数据库<br />
 * 比如：<br />
 * 1、关系型数据库:MySQL/Oracle/DB2/SQLServer/PostGreSQL等 <br />
 * 2、支持标准JDBC的国产数据库:MySQL5.7/GP等
 */
public class DSUtils {
    private static final Logger log = LogManager
            .getLogger(DSUtils.class);

    /**
     * Returns null rather than throwing when DSPool gives no data source or anything fails; the
     * log names driver, url and user but not the password. The caller owns the returned connection
     * and must close it.
     */
    public static Connection getConn(String driveName, String url,
                                     String userName, String password) {
        DruidPooledConnection connection = null;
        try {
            DruidDataSource dataSource = DSPool.getDataSource(driveName, url,
                    userName, password );
            if (dataSource != null) {
                connection = dataSource.getConnection();
            }
        } catch (Exception e) {
            log.error("get connection error,{driveName:" + driveName + ",url:"
                    + url + ",userName:" + userName
                    + "}",e);
        }
        return connection;
    }

    /**
     * 根据 buildKey 和 数据库的四要素获取数据库连接
     * @param id    缓存池主键
     * @param driveName
     * @param url
     * @param userName
     * @param password
     * @return
     */
    public static Connection getConn(String id,String driveName, String url,
                                   String userName, String password) {
        DruidPooledConnection connection = null;
        try {
            // Differs from the other overload only in also passing id to DSPool.getDataSource; the
            // null return and the logging work the same way.
            DruidDataSource dataSource = DSPool.getDataSource(id,driveName, url,
                    userName, password );
            if (dataSource != null) {
                connection = dataSource.getConnection();
            }
        } catch (Exception e) {
            log.error("get connection error,{driveName:" + driveName + ",url:"
                    + url + ",userName:" + userName
                    + "}",e);
        }
        return connection;
    }

    /**
     * Like closeStmt and closeRs, accepts null and ignores close errors, so a finally block can
     * always go on to close the next resource.
     */
    public static void closeConn(Connection con) {
        try {
            if (con != null)
                con.close();
            con = null;
        } catch (Exception e) {
        	
        }
    }

    public static void closeStmt(Statement stmt) {
        try {
            if (stmt != null)
                stmt.close();
            stmt = null;
        } catch (Exception e) {
        }
    }

    public static void closeRs(ResultSet rs) {
        try {
            if (rs != null)
                rs.close();
            rs = null;
        } catch (Exception e) {

        }
    }

    /**
     * Scans the primary-key columns reported for tableName with null catalog and schema and
     * compares column names case-sensitively. A SQLException is logged and gives false, so false
     * means either no match or a failed lookup.
     */
    public static boolean isPK(Connection conn, String tableName,
                               String columnName) {
        boolean isPK = false;
        try {
            DatabaseMetaData dsData = conn.getMetaData();
            ResultSet rs = dsData.getPrimaryKeys(null, null, tableName);
            try {
                while (rs.next()) {
                    if (columnName.equals(rs.getString("column_name"))) {
                        isPK = true;
                        break;
                    }
                }
            } catch (SQLException e) {
                log.error("query table structure error,{tableName:" + tableName
                        + ",columnName:" + columnName + "}" +
                        e.getMessage(),e);
            } finally {
                closeRs(rs);
            }
        } catch (SQLException e) {
            log.error(e);
        }
        return isPK;
    }

    /**
     * tableName is a metadata pattern, so '_' and '%' act as wildcards; the result is true when at
     * least one table matches, and a SQLException is logged and gives false.
     */
    public static boolean exsitsTable(Connection conn, String tableName) {
        boolean flag = false;
        DatabaseMetaData meta = null;
        try {
            meta = conn.getMetaData(); // 获取表
            ResultSet rsTables = meta.getTables(null, null, tableName, null);// 判断集合中是否存在该表
            if (rsTables.next()) {
                flag = true;
                log.info(tableName + "已经存在");
            } else {
                log.info(tableName + "不存在");
            }
            closeRs(rsTables);
        } catch (SQLException e) {
            e.printStackTrace();
            log.error("判断数据库表是否存在",e);
        }
        return flag;
    }


    /**
     * 根据表名获取表所有列以及对应的类型
     *
     * @param conn
     * @param tableName
     * @return
     */
    public static List<Map<String, String>> findTableColumnList(Connection conn,
                                                                String tableName) {
        // Each map holds COLUMN_NAME, TYPE_NAME, COLUMN_DEF, isNull, isPk and, for non-date types,
        // COLUMN_SIZE. A blank table name or null connection throws before any query; later
        // failures are logged and the columns read so far are returned.
        List<Map<String, String>> columnsList = Lists.newArrayList();
        if (StringUtils.isBlank(tableName)) {
            throw new NullPointerException("the table null is null.");
        }
        if (conn == null) {
            throw new NullPointerException("get the connection is null");
        }
        try {
            DatabaseMetaData dmd = conn.getMetaData();
            if (dmd == null) {
                log.error("The DatabaseMetaData Object was null .");
                return columnsList;
            }
            // Null catalog and schema let columns of every table matching the name, in any schema,
            // come back together; "%" selects all columns.
            ResultSet rs = dmd.getColumns(null, null, tableName, "%");
            try {
                while (rs.next()) {
                    Map<String, String> map = Maps.newHashMap();
                    String type = rs.getString("TYPE_NAME");// 类型
                    String isNull = rs.getString("NULLABLE");
                    map.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
                    map.put("TYPE_NAME", type);
                    map.put("COLUMN_DEF", rs.getString("COLUMN_DEF"));// 默认值
                    // Types whose name contains date or time, such as DATETIME or TIMESTAMP, get
                    // no COLUMN_SIZE key, so readers must allow for it being absent.
                    if (!type.toLowerCase().contains("date".toLowerCase()) &&
                            !type.toLowerCase().contains("time".toLowerCase()))
                        map.put("COLUMN_SIZE", rs.getString("COLUMN_SIZE"));
                    // NULLABLE is the metadata code as a string; only "1", columnNullable, becomes
                    // "1", so "2", nullability unknown, is reported as "0".
                    map.put("isNull", (isNull != null && isNull.equals("1")) ? "1" : "0");// 判断是否为空
                    // isPK runs its own primary-key query per column, so a table with n columns
                    // costs n further metadata queries.
                    map.put("isPk", isPK(conn, tableName, rs.getString("COLUMN_NAME")) ? "1" : "0");// 是否是主键
                    columnsList.add(map);
                }
            } catch (Exception e) {
                log.error("query table structure error," + e.getMessage(),e);
            } finally {
                closeRs(rs);
            }
        } catch (SQLException e) {
            log.error("数据库连接失败！",e);
        }
        return columnsList;
    }

    public static List<Map<String, String>> findGPTableColumnList(Connection conn,
                                                                  String tableName) {
        List<Map<String, String>> columnsList = Lists.newArrayList();
        if (StringUtils.isBlank(tableName)) {
            throw new NullPointerException("the table null is null.");
        }
        if (conn == null) {
            throw new NullPointerException("get the connection is null");
        }
        try {
            DatabaseMetaData dmd = conn.getMetaData();
            if (dmd == null) {
                log.error("The DatabaseMetaData Object was null .");
                return columnsList;
            }
            ResultSet rs = dmd.getColumns(null, "public", tableName, "%");
            try {
                while (rs.next()) {
                    Map<String, String> map = Maps.newHashMap();
                    String type = rs.getString("TYPE_NAME");// 类型
                    String name = rs.getString("COLUMN_NAME");
                    // For UNKNOWN the name is read from the catalog by getColumnType; if that
                    // finds nothing it returns null, toLowerCase below throws, and the catch ends
                    // the loop with the columns gathered so far.
                    if(type.equals("UNKNOWN")){
                        type = getColumnType(tableName,name,conn);
                    }
                    String isNull = rs.getString("NULLABLE");
                    map.put("COLUMN_NAME", name);
                    map.put("TYPE_NAME", type);
                    map.put("COLUMN_DEF", rs.getString("COLUMN_DEF"));// 默认值
                    if (!type.toLowerCase().contains("date".toLowerCase()) &&
                            !type.toLowerCase().contains("time".toLowerCase()))
                        map.put("COLUMN_SIZE", rs.getString("COLUMN_SIZE"));
                    map.put("isNull", (isNull != null && isNull.equals("1")) ? "1" : "0");// 判断是否为空
                    map.put("isPk", isPK(conn, tableName, rs.getString("COLUMN_NAME")) ? "1" : "0");// 是否是主键
                    columnsList.add(map);
                }
            } catch (Exception e) {
                log.error("query table structure error," + e.getMessage(),e);
            } finally {
                closeRs(rs);
            }
        } catch (SQLException e) {
            log.error("数据库连接失败！",e);
        }
        return columnsList;
    }

    /**
     * Reads the type name from the PostgreSQL system catalogs by relation and column name, giving
     * the first match or null. The relation name is not schema-qualified, so a same-named table in
     * another schema can match. SQLExceptions reach the caller, and the result set and statement
     * are closed either way.
     */
    public static String getColumnType(String table,String col,Connection con) throws SQLException {
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        String sql = "SELECT t.typname FROM pg_attribute a,pg_class c,pg_type t " +
                "where a.attrelid=c.oid and t.oid=a.atttypid and " +
                "c.relname=? and a.attname=?;";
        try {
            pstmt = con.prepareStatement(sql);
            pstmt.setString(1, table);
            pstmt.setString(2, col);

            rs = pstmt.executeQuery();
            if(rs.next()) {
                return rs.getString(1);
            }else {
                return null;
            }
        }  finally {
            if (rs != null) try { rs.close(); } catch (Exception e) { }
            if (pstmt != null) try { pstmt.close(); } catch (Exception e) { }
        }
    }

    /**
     * 根据count类型的sql获取条数
     *
     * @param sql
     * @return
     * @throws SQLException
     */
    public static int getCount(Connection conn, String sql) throws SQLException {
        // Reads the first column of the first row; an empty result or any failure, which is
        // logged, leaves 0. The long is cast to int, so a count above Integer.MAX_VALUE wraps.
        int count = 0;
        try {
            Statement smt = conn.createStatement();
            try {
                ResultSet rs = smt.executeQuery(sql);
                try {
                    if (rs.next()) {
                        count = (int) rs.getLong(1);
                    }
                } catch (SQLException e) {
                    log.error("Count data of db fail.{sql:" + sql + "}",e);
                } finally {
                    DSUtils.closeRs(rs);
                }
            } catch (SQLException e) {
                log.error("Execute the count sql fail.{sql:" + sql + "}",e);
            } finally {
                DSUtils.closeStmt(smt);
            }
        } catch (Exception e) {
            log.error(e.getMessage(),e);
        }
        return count;
    }


    /**
     * 获取数据库查询的分页sql
     *
     * @param sqlStr 执行的sql
     * @param statement 执行sql的statement
     *
     * @param tool 数据网格工具类
     * @param cache 数据网格的缓存
     * @param startRow 开始条数
     * @param pageNum 每页数据量
     * @return
     */
    public static String getPhoenixPageSql(String sqlStr,
                                           Statement statement,
                                           DataGridTool tool,
                                           Cache cache,
                                           int startRow, int pageNum) {
        String sql = null;

        // One row more than the page size is fetched: with pageNum 10 the query ends in limit 11,
        // and the eleventh row's id, the first row of the next page, is what gets cached.
        int nextPageNo = pageNum + 1;
        try {
            // startRow only matters as zero or non-zero: zero starts from the beginning, any other
            // value resumes from the id cached under the unchanged sqlStr, and the offset value
            // itself is never used.
            if (startRow == 0) {
                sql = sqlStr + " order by id limit " + nextPageNo;
                setLastRecordIdIntoCache(statement, tool, cache, sql, sqlStr);
            } else {
                String firstRowId = (String)tool.get(sqlStr,cache);
                if (org.apache.commons.lang.StringUtils.isNotEmpty(firstRowId)) {
                    // The id is placed inside a quoted string literal, so its backslashes and
                    // quotes are escaped first.
                    String idLiteral = escapeStringLiteral(firstRowId);
                    // The returned query, which is also run here to refresh the cache, starts at
                    // the cached id (>=), the first row of this page, and fetches pageNum + 1 rows.
                    sql = sqlStr + " where id >='" + idLiteral+"'"+ " order by id limit " + nextPageNo;
                }else{
                    sql = sqlStr + " order by id limit " + nextPageNo;
                }
                setLastRecordIdIntoCache(statement, tool, cache, sql, sqlStr);
            }
        }catch (Exception e){
            // If running the query fails, including an empty result that makes the last-element
            // lookup throw, the error is printed and the already built sql is still returned.
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * 转义字符串字面量中的反斜杠和单引号
     * @param value
     * @return
     */
    private static String escapeStringLiteral(String value) {
        // Example: a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * 执行phoenix sql，将此页数据最后一条记录的id以原sql为键放入cache
     * @param statement
     * @param tool
     * @param cache
     * @param execSqlStr
     * @param originalSql
     * @throws SQLException
     */
    private static void setLastRecordIdIntoCache(Statement statement, DataGridTool tool, Cache cache, String execSqlStr, String originalSql) throws SQLException {
        // Runs on the caller's statement and collects first-column values, so the query's first
        // column must be the id.
        ResultSet resultSet  = statement.executeQuery(execSqlStr);
        List<String> resultIdList = new ArrayList<>();
        while (resultSet.next()){
            resultIdList.add(resultSet.getString(1));
        }
        String lastRecordId = resultIdList.get(resultIdList.size()-1);
        tool.put(originalSql,lastRecordId, cache);
    }

    /**
     * startRow is the number of rows skipped and pageNum the page size. With startRow 20 and
     * pageNum 10, MySQL gets limit 20,10, Oracle and DB2 keep row numbers 21 to 30 through endRow
     * 30, and Greenplum gets limit 10 offset 20; an unrecognized or null type returns sqlStr
     * unchanged.
     */
    public static String getPageSql(String sqlStr, String type, int startRow, int pageNum) {
        String sql = null;
        int endRow = startRow + pageNum;
        if (eq(type, "MySQL")) {
            sql = "select * from (" + sqlStr + ")as a limit  " + startRow + ","
                    + pageNum + " ";
        } else if (eq(type, "ORACLE")) {
            sql = "select *  from (select a. * ,rownum iswaprn from (" + sqlStr
                    + ") a where rownum<=" + endRow + ")  where iswaprn>"
                    + startRow + "";
        } else if (eq(type, "DB2")) {
            sql = "select * from (select ROW_NUMBER() OVER() AS ROWNUM ,a.*  from ("
                    + sqlStr
                    + ") as a)  as r where r.ROWNUM<="
                    + endRow
                    + " and r.ROWNUM>" + startRow + "";
        } else if (eq(type, "SQLServer")) {

        }else if(eq(type,"GREENPLUM")){
            // limit 每页数量 offset 起始行
            sql=sqlStr + " limit " + pageNum + " offset " +
                    startRow ;
        } else {
            sql = sqlStr;
        }
        return sql;
    }

    /**
     * Case-insensitive equality that is false when either side is null, so a null type reaches the
     * final branch of getPageSql.
     */
    protected static boolean eq(String source, String target) {
        return source != null && target != null
                && source.toUpperCase().equals(target.toUpperCase());
    }

    /**
     * vals are bound in order to placeholders 1 to n, so their count must match the sql. The
     * insert is committed on its own, and true is returned only after the commit succeeds.
     */
    public static boolean insertData(Connection conn, String sql, Object[] vals) {
        boolean flag = false;
        PreparedStatement ps = null;
        try {
            // Auto-commit is turned off so that a failed insert can be rolled back in the catch
            // below.
            conn.setAutoCommit(false);
            ps = conn.prepareStatement(sql);
            for (int i = 1; i <= vals.length; i++) {
                ps.setObject(i, vals[i - 1]);
            }
            ps.executeUpdate();
            conn.commit();
            flag = true;
        } catch (SQLException e) {
            log.error("insert data to db failure.{sql:" + sql + ",values:"
                    + JSON.toJSONString(vals) + "}");
            // 回滚失败的事务，连接可继续使用
            try {
                conn.rollback();
            } catch (SQLException ex) {
                // 回滚失败时忽略，插入失败已记录
            }
        } finally {
            closeStmt(ps);
        }
        return flag;
    }
}
