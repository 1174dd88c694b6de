/*
 * Serializable settings bean for one plugin call in the ftp package. It holds input and output
 * data-source maps plus fileFormat, backupDir and dateTime strings, and each has a plain getter
 * and setter with no checks.
 */
package com.synevex.common.workflow.plugins.ftp;

import java.io.Serializable;
import java.util.Map;

/**
 * All five fields start null, and each getter returns whatever was last set, or null if its setter
 * was never called.
 */
public class Request implements Serializable{
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	private String fileFormat;
	private String backupDir;
	private String dateTime;
	
	public Map<String, String> getInDataSource() {
		return inDataSource;
	}
	/**
	 * Stores the caller's map itself, not a copy, so later changes the caller makes to that map
	 * show through getInDataSource.
	 */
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
