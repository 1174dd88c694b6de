/*
 * Copies one column of the current JDBC row into a map, choosing the getter from the MySQL type
 * name, so integers arrive as Integer or Long, DECIMAL as BigDecimal, text as String and dates as
 * java.sql types. The main method obtains a pooled connection from DSUtils, runs a query and feeds
 * every column of every row through getMysqlRsValue using the result set metadata. It closes the
 * result set, statement and connection through DSUtils in finally.
 */
package com.synevex.common.tool.columntool;

import com.synevex.common.tool.dbtool.DSUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultSetUtils {

    private static final Logger log = LoggerFactory.getLogger(ResultSetUtils.class);


    /**
     * 从resultSet中取值MySql
     * @param rs
     * @return
     */
    public static Map getMysqlRsValue(ResultSet rs, Map<String, Object> map,String fieldName,String fieldType) {
        // Metadata type names are compared exactly, so they are uppercased first; a null fieldType
        // throws NullPointerException here, outside the try.
        fieldType = fieldType.toUpperCase();
        try {
            // Integer getters give 0 for SQL NULL; BIGINT is read as a long. Unlisted types leave the
            // map unchanged.
            if ("TINYINT".equals(fieldType))
                map.put(fieldName, rs.getInt(fieldName));
            else if ("SMALLINT".equals(fieldType))
                map.put(fieldName, rs.getInt(fieldName));
            else if ("MEDIUMINT".equals(fieldType))
                map.put(fieldName, rs.getInt(fieldName));
            else if ("INT".equals(fieldType))
                map.put(fieldName, rs.getInt(fieldName));
            else if ("INTEGER".equals(fieldType))
                map.put(fieldName, rs.getInt(fieldName));
            else if ("BIGINT".equals(fieldType))
                map.put(fieldName, rs.getLong(fieldName));
            else if ("FLOAT".equals(fieldType))
                map.put(fieldName, rs.getFloat(fieldName));
            else if ("DOUBLE".equals(fieldType))
                map.put(fieldName, rs.getDouble(fieldName));
            else if ("DECIMAL".equals(fieldType))
                map.put(fieldName, rs.getBigDecimal(fieldName));
            else if ("CHAR".equals(fieldType))
                map.put(fieldName, rs.getString(fieldName));
            else if ("VARCHAR".equals(fieldType))
                map.put(fieldName, rs.getString(fieldName));
            else if ("TINYTEXT".equals(fieldType))
                map.put(fieldName, rs.getString(fieldName));
            else if ("TEXT".equals(fieldType))
                map.put(fieldName, rs.getString(fieldName));
            else if ("MEDIUMTEXT".equals(fieldType))
                map.put(fieldName, rs.getString(fieldName));
            else if ("LONGTEXT".equals(fieldType))
                map.put(fieldName, rs.getString(fieldName));
            else if ("BLOB".equals(fieldType))
                map.put(fieldName, rs.getBlob(fieldName));
            else if ("TINYBLOB".equals(fieldType))
                map.put(fieldName, rs.getBlob(fieldName));
            else if ("MEDIUMBLOB".equals(fieldType))
                map.put(fieldName, rs.getBlob(fieldName));
            else if ("LONGBLOB".equals(fieldType))
                map.put(fieldName, rs.getBlob(fieldName));
            else if ("TIME".equals(fieldType))
                map.put(fieldName, rs.getTime(fieldName));
            else if ("DATE".equals(fieldType))
                map.put(fieldName, rs.getDate(fieldName));
            else if ("YEAR".equals(fieldType))
                map.put(fieldName, rs.getDate(fieldName));
            else if ("TIMESTAMP".equals(fieldType))
                map.put(fieldName, rs.getTimestamp(fieldName));
            else if ("DATETIME".equals(fieldType))
                map.put(fieldName, rs.getTimestamp(fieldName));
        } catch (SQLException e) {
            // A read failure is only printed, and the map is returned with whatever it already
            // held.
            e.printStackTrace();
        }

        // The caller's own map is returned, filled in place, so the return value and the argument
        // are the same object.
        return map;
    }
    public static void main(String[] arg){
        String url = arg.length > 0 ? arg[0] : "jdbc:mysql://192.168.40.249:3306/demo_test";
        String userName = arg.length > 1 ? arg[1] : "root";
        // url, user name and password come from the arguments; a missing password is empty
        String password = arg.length > 2 ? arg[2] : arg.length > 0 ? "" : "<password>";
        // getConn returns null when no connection can be obtained, and the run then stops.
        Connection conn = DSUtils.getConn("com.mysql.jdbc.Driver",url, userName, password);
        if (conn == null) {
            System.out.println("no connection to " + url);
            return;
        }
        String sql = " select  *  from demo_test.wss_test";
        PreparedStatement statement = null;
        ResultSet rs = null;
        // All rows write into this one map keyed by column name, so each row overwrites the
        // previous one and the printed size counts distinct column names whose type matched a
        // branch.
        Map map = new HashMap();
        try {
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            ResultSetMetaData rsmd =rs.getMetaData();
            int count = rsmd.getColumnCount();

            while(rs.next()){
                for(int i =1;i<=count;i++){
                    // String.valueOf turns a null type name into "null", which matches no branch
                    // instead of failing in toUpperCase.
                    getMysqlRsValue(rs,map,rsmd.getColumnName(i),String.valueOf(rsmd.getColumnTypeName(i)));
                }
            }
            System.out.println("--------size---"+map.size());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Resources close in reverse order of opening, and each helper accepts null, so this
            // also works when prepareStatement or executeQuery failed.
            DSUtils.closeRs(rs);
            DSUtils.closeStmt(statement);
            DSUtils.closeConn(conn);
        }

    }
}
