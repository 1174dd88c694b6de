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
     * @param column
     * @return
     */
    public static String hbaseTransform(String column) {

        return null;
    }

    /**
     * oracle转es类型
     *
     * @param column
     * @return
     */
    public static String oracleTransform(String column) {
        return null;
    }

    /**
     * sql server类型转es
     *
     * @param column
     * @return
     */
    public static String sqlServerTransform(String column) {
        return null;
    }

    /**
     * db2转es 类型
     *
     * @param column
     * @return
     */
    public static String db2Transform(String column) {
        return null;
    }

    /**
     * mysql转换es类型
     *
     * @param column
     * @return
     */
    public static String mysqlTransform(String column) {
        // A null column throws NullPointerException. Matching is exact after uppercasing, so
        // "INT(11)" does not match INT.
        column = column.toUpperCase();
        // Integer widths up to INTEGER map to integer and BIGINT to long, and DATE, TIME, YEAR,
        // DATETIME and TIMESTAMP all map to date.
        if ("TINYINT".equals(column))
            return "integer";

        else if ("SMALLINT".equals(column))
            return "integer";
        else if ("MEDIUMINT".equals(column))
            return "integer";
        else if ("INT".equals(column))
            return "integer";
        else if ("INTEGER".equals(column))
            return "integer";
        else if ("BIGINT".equals(column))
            return "long";
        else if ("FLOAT".equals(column))
            return "float";
        else if ("DOUBLE".equals(column))
            return "double";
        else if ("DECIMAL".equals(column))
            return "double";
        else if ("DATE".equals(column))
            return "date";
        else if ("TIME".equals(column))
            return "date";
        else if ("YEAR".equals(column))
            return "date";
        else if ("DATETIME".equals(column))
            return "date";
        else if ("TIMESTAMP".equals(column))
            return "date";
        else if ("BOOLEAN".equals(column))
            return "boolean";
        else if ("GEO_POINT".equals(column))
            return "geo_point";
        else if ("GEO_SHAPE".equals(column))
            return "geo_shape";
        else {
            // Anything unlisted, including CHAR, VARCHAR and TEXT, becomes string.
            return "string";
        }
    }

}
