/*
 * Serializable settings bean for a plugin call in the remote package. It holds input and output
 * data-source maps plus fileFormat and dateTime strings, each with a plain getter and setter.
 */
package com.synevex.common.workflow.plugins.remote;

import java.io.Serializable;
import java.util.Map;

public class Request implements Serializable{
	/**
	 * Maps are kept by reference, and all four fields start null until their setters run.
	 */
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	private String fileFormat;
	private String dateTime;
	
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
	
}
