/*
 * Classifies data-source type codes given as strings; getTypeStr maps many of the same codes to
 * display names. The is… methods compare against fixed literals, so a null or unknown code yields
 * false. Several codes belong to more than one group; for example, "19" satisfies
 * isRdbTypeAndHBase, isRdbTypeAndCloudDB and isSDB.
 */
package com.synevex.common.utils;

public class DataTypeUtil {

	public static boolean isRdbType(String type){
		// Codes "6" to "9", which getTypeStr names ORACLE, SQLServer, DB2 and MySQL.
		return "9".equals(type) || "8".equals(type) || "6".equals(type) || "7".equals(type);
	}


	public static boolean isRdbTypeAndHBase(String type){
		return isRdbType(type) || "4".equalsIgnoreCase(type) ||"19".equalsIgnoreCase(type);
	}

	public static boolean isPresto(String type){
		return "22".equalsIgnoreCase(type);
	}

	public static boolean isPostgis(String type){
		return "23".equalsIgnoreCase(type);
	}


	public static boolean isHBase(String type){
		return "4".equalsIgnoreCase(type);
	}

	public static boolean isSDB(String type){
		// True for "6" to "9", "19" and "2".
		return isRdbTypeAndCloudDB(type) || "2".equalsIgnoreCase(type);
	}

	public static boolean isRdbTypeAndCloudDB(String type){
		return isRdbType(type) || "19".equalsIgnoreCase(type);
	}

	/**
	 * 大文件库
	 *
	 * @param type
	 *
	 * @return
	 */
	public static boolean isTachyon(String type) {
		return StringUtils.isNotBlank(type) && "17".equals(type);
	}

	/**
	 * hdfs
	 *
	 * @param type
	 *
	 * @return
	 */
	public static boolean isHdfs(String type) {
		return StringUtils.isNotBlank(type) && "15".equals(type);
	}

	/**
	 * clouddb
	 *
	 * @param type
	 *
	 * @return
	 */
	public static boolean isCloudDB(String type) {
		return StringUtils.isNotBlank(type) && "4".equals(type);
	}

	/**
	 * greenplum
	 *
	 * @param type
	 *
	 * @return
	 */
	public static boolean isGreenPlum(String type) {
		return StringUtils.isNotBlank(type) && "19".equals(type);
	}
	/**
	 * ES
	 *
	 * @param type
	 *
	 * @return
	 */
	public static boolean isEs(String type) {
		return StringUtils.isNotBlank(type) && "2".equals(type);
	}

	/**
	 * igniteDB
	 * @param type
	 * @return
	 */
	public static boolean isIgniteDB(String type) {
		return StringUtils.isNotBlank(type) && "20".equals(type);
	}

	//小文件库判断
	public static boolean isSmallFileDB(String type){
		return StringUtils.isNotBlank(type) && "16".equals(type);
	}

	//大文件库判断
	public static boolean isBigFileDB(String type){
		// Accepts the same single code "17" as isTachyon.
		return StringUtils.isNotBlank(type)&& "17".equals(type);
	}


	//数据类型转字符串
	public static  String getTypeStr(String type){
		String str="";
		// A null type makes the String switch throw NullPointerException; codes without a case,
		// such as "18", "20" or "22", return the empty string.
		switch(type){
			case "1":
				str="KAFKA";
				break;
			case "2":
				str="elasticearch";
				break;
			case "3":
				str="FTP";
				break;
			case "4":
				str="CloudDB";
				break;
			case "5":
				str="MongoDB";
				break;
			case "6":
				str="ORACLE";
				break;
			case "7":
				str="SQLServer";
				break;
			case "8":
				str="DB2";
				break;
			case "9":
				str="MySQL";
				break;
			case "10":
				str="Win";
				break;
			case "11":
				str="Linux";
				break;
			case "12":
				str="LOCAL";
				break;
			case "13":
				str="Redis";
				break;
			case "14":
				str="HBase";
				break;
			case "15":
				str="HDFS";
				break;
			case "17":
				str="tachyon";
				break;
			case "16":
				str="TFS";
				break;
			case "19":
				str="GREENPLUM";
				break;
			case "23":
				str="POSTGIS";
				break;
		}
		return str;
	}
	public static  String getTypeInt(String type){
		return null;
	}
}
