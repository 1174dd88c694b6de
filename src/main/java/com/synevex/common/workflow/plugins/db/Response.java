/*
 * Collects the results of a database step in one Serializable object. It holds whether the
 * connection worked, table names, column entries, a raw data string, the address of the node that
 * processed the data, a count kept as text, a redis port, and lists of publisher keys and of
 * success and error coolHash keys. Every list starts empty and non-null, and the single-valued
 * strings start null. Getters return the live lists, so callers can append to them directly.
 */
package com.synevex.common.workflow.plugins.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否连接数据库成功
	 */
	private boolean dbConn = true;

	/**
	 * 表名集合
	 */
	private List<String> tableList = new ArrayList<>();

	/**
	 * 请求数据
	 */
	private String data;
	/**
	 * 列名及权重集合
	 */
	private List<TableColumn> tableColumnList = new ArrayList<>();
	/**
	 * 数据处理节点ip
	 */
	private String dataNodeIp;

	/**
	 * Kept as a String, so any numeric use needs parsing by the caller, and it is null until set.
	 */
	private String dataNum;
	/**
	 * coolhash所在redis 端口
	 */
	private String coolHashPort;

	/**
	 * 发布者key
	 */
	private List<String> keyList = new ArrayList<>();

	/**
	 * 数据错误时的 coolHashKey
	 */
	private List<String> errCoolHashKey = new ArrayList<>();

	/**
	 * 数据正常时的 coolHashKey
	 */
	private List<String> succCoolHashKey = new ArrayList<>();


	/**
	 * Defaults to true, so a response that never calls setDbConn(false) reports a working
	 * connection.
	 */
	public boolean isDbConn() {
		return dbConn;
	}

	public void setDbConn(boolean dbConn) {
		this.dbConn = dbConn;
	}

	public String getDataNodeIp() {
		return dataNodeIp;
	}

	public void setDataNodeIp(String dataNodeIp) {
		this.dataNodeIp = dataNodeIp;
	}

	public String getDataNum() {
		return dataNum;
	}

	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}


	public String getCoolHashPort() {
		return coolHashPort;
	}

	public void setCoolHashPort(String coolHashPort) {
		this.coolHashPort = coolHashPort;
	}

	public List<String> getKeyList() {
		return keyList;
	}

	public void setKeyList(List<String> keyList) {
		this.keyList = keyList;
	}

	/**
	 * Error and success keys live in separate lists, and nothing here stops the same key from
	 * appearing in both.
	 */
	public List<String> getErrCoolHashKey() {
		return errCoolHashKey;
	}

	public void setErrCoolHashKey(List<String> errCoolHashKey) {
		this.errCoolHashKey = errCoolHashKey;
	}

	public List<String> getSuccCoolHashKey() {
		return succCoolHashKey;
	}

	public void setSuccCoolHashKey(List<String> succCoolHashKey) {
		this.succCoolHashKey = succCoolHashKey;
	}

	public List<String> getTableList() {
		return tableList;
	}

	public void setTableList(List<String> tableList) {
		this.tableList = tableList;
	}

	public List<TableColumn> getTableColumnList() {
		return tableColumnList;
	}

	public void setTableColumnList(List<TableColumn> tableColumnList) {
		this.tableColumnList = tableColumnList;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
