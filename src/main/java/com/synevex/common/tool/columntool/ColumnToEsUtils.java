package com.synevex.common.tool.columntool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnToEsUtils {

    private static final Logger log = LoggerFactory.getLogger(ColumnToEsUtils.class);

    /**
     * Codes for the source database types.
     */
    public final static String HBASE = "4";
    public final static String ORACEL = "6";
    public final static String SQL_SERVER = "7";
    public final static String DB2 = "8";
    public final static String MYSQL = "9";

    /**
     * hbase转es类型
     *
     * @param colume
     * @return
     */
    public static String hbaseTransform(String colume) {

        return null;
    }

    /**
     * oracle转es类型
     *
     * @param colume
     * @return
     */
    public static String oracleTransform(String colume) {
        return null;
    }

    /**
     * sql server类型转es
     *
     * @param colume
     * @return
     */
    public static String sqlServerTransform(String colume) {
        return null;
    }

    /**
     * db2转es 类型
     *
     * @param colume
     * @return
     */
    public static String db2Transform(String colume) {
        return null;
    }

    /**
     * mysql转换es类型
     *
     * @param colume
     * @return
     */
    public static String mysqlTransform(String colume) {
        // A null colume throws NullPointerException. Matching is exact after uppercasing, so
        // "INT(11)" does not match INT.
        colume = colume.toUpperCase();
        // Integer widths up to INTEGER map to integer and BIGINT to long, and DATE, TIME, YEAR,
        // DATETIME and TIMESTAMP all map to date.
        if ("TINYINT".equals(colume))
            return "integer";

        else if ("SMALLINT".equals(colume))
            return "integer";
        else if ("MEDIUMINT".equals(colume))
            return "integer";
        else if ("INT".equals(colume))
            return "integer";
        else if ("INTEGER".equals(colume))
            return "integer";
        else if ("BIGINT".equals(colume))
            return "long";
        else if ("FLOAT".equals(colume))
            return "float";
        else if ("DOUBLE".equals(colume))
            return "double";
        else if ("DECIMAL".equals(colume))
            return "double";
        else if ("DATE".equals(colume))
            return "date";
        else if ("TIME".equals(colume))
            return "date";
        else if ("YEAR".equals(colume))
            return "date";
        else if ("DATETIME".equals(colume))
            return "date";
        else if ("TIMESTAMP".equals(colume))
            return "date";
        else if ("BOOLEAN".equals(colume))
            return "boolean";
        else if ("GEO_POINT".equals(colume))
            return "geo_point";
        else if ("GEO_SHAPE".equals(colume))
            return "geo_shape";
        else {
            // Anything unlisted, including CHAR, VARCHAR and TEXT, becomes string.
            return "string";
        }
    }

}
