/*
 * Packages tabular string data for transfer: fieldMap holds the wrapped fields, and rowDataList
 * holds one string-to-string map per entry. It also carries a creation date, a count and a
 * coolHashKey. Both collections start empty and non-null, createDate and coolHashKey start null,
 * and dataCount starts at 0. Nothing keeps dataCount equal to rowDataList.size(), so callers must
 * set both.
 */
package com.synevex.common.workflow.plugins;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackInfo implements Serializable {
	/**
	 * Keep this value when changing fields compatibly, or earlier serialized copies will fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8790224109063883470L;
	/**
	 * 被包装的字段
	 */
	private Map<String, String> fieldMap = new HashMap<String, String>();
	/**
	 * Each element maps a key to a value as strings; duplicate keys within one map keep only the
	 * last value put.
	 */
	private List<Map<String, String>> rowDataList = new ArrayList<>();

	/**
	 * 创建时间
	 */
	private Date createDate;
	/**
	 * 批次数
	 */
	private int dataCount;

	/**
	 * coolhash key
	 */
	private String coolHashKey;

	public Map<String, String> getFieldMap() {
		return fieldMap;
	}

	public void setFieldMap(Map<String, String> fieldMap) {
		this.fieldMap = fieldMap;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	public String getCoolHashKey() {
		return coolHashKey;
	}

	public void setCoolHashKey(String coolHashKey) {
		this.coolHashKey = coolHashKey;
	}

	public List<Map<String, String>> getRowDataList() {
		return rowDataList;
	}

	public void setRowDataList(List<Map<String, String>> rowDataList) {
		this.rowDataList = rowDataList;
	}


}
