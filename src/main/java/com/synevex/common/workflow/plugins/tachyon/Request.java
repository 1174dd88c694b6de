/*
 * Serializable settings bean for a plugin call in the tachyon package. It holds input and output
 * data-source maps plus fileFormat, backupDir and dateTime strings, all read and written through
 * plain accessors with no checks.
 */
package com.synevex.common.workflow.plugins.tachyon;

import java.io.Serializable;
import java.util.Map;

public class Request implements Serializable{
	/**
	 * Every field is null until its setter runs, and the maps are held by reference rather than
	 * copied.
	 */
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	private String fileFormat;
	private String backupDir;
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
	public String getBackupDir() {
		return backupDir;
	}
	public void setBackupDir(String backupDir) {
		this.backupDir = backupDir;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
}
