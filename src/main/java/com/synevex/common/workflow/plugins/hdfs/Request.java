/*
 * Serializable settings bean for a plugin call in the hdfs package. It holds input and output
 * data-source maps, fileFormat and dateTime strings, and a map of Object-valued parameters, each
 * with a plain getter and setter.
 */
package com.synevex.common.workflow.plugins.hdfs;

import java.io.Serializable;
import java.util.Map;

public class Request implements Serializable{
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	private String fileFormat;
	private String dateTime;
	/**
	 * Values are typed Object, so readers must cast each entry; the field stays null until
	 * setParam is called.
	 */
	private Map<String, Object> param;
	
	public Map<String, String> getInDataSource() {
		return inDataSource;
	}
	public void setInDataSource(Map<String, String> inDataSource) {
		this.inDataSource = inDataSource;
	}
	public Map<String, String> getOutDataSource() {
		return outDataSource;
	}
	public void setOutDataSource(Map<String, String> outDataSource) {
		this.outDataSource = outDataSource;
	}
	public String getFileFormat() {
		return fileFormat;
	}
	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public Map<String, Object> getParam() {
		return param;
	}
	/**
	 * Keeps the passed map by reference, so edits the caller makes afterwards are visible through
	 * getParam.
	 */
	public void setParam(Map<String, Object> param) {
		this.param = param;
	}
	
}
