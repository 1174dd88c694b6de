/*
 * Serializable settings bean for a plugin call in the localfile package. It holds input and output
 * data-source maps and four strings: dir, backupDir, fileFormat and dateTime.
 */
package com.synevex.common.workflow.plugins.localfile;

import java.io.Serializable;
import java.util.Map;

/**
 * All six fields start null and pass only through accessors with no validation, so null or empty
 * values are stored and returned unchanged.
 */
public class Request implements Serializable {
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	private String dir;
	private String backupDir;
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

	public String getDir() {
		return dir;
	}

	/**
	 * dir and backupDir are separate fields, so setting one leaves the other as it was.
	 */
	public void setDir(String dir) {
		this.dir = dir;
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

	public String getBackupDir() {
		return backupDir;
	}

	public void setBackupDir(String backupDir) {
		this.backupDir = backupDir;
	}
	
}
