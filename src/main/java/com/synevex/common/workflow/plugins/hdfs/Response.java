/*
 * Serializable result bean pairing a boolean connection flag, false by default, with a list of
 * FileInfo records.
 */
package com.synevex.common.workflow.plugins.hdfs;

import com.synevex.common.workflow.plugins.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable {
	private boolean isConn=false;
	/**
	 * An empty ArrayList is created up front, and getListFile returns that same object, so callers
	 * can add entries to it in place.
	 */
	List<FileInfo> listFile = new ArrayList<FileInfo>();

	public List<FileInfo> getListFile() {
		return listFile;
	}

	public void setListFile(List<FileInfo> listFile) {
		this.listFile = listFile;
	}

	public boolean isConn() {
		return isConn;
	}

	public void setConn(boolean isConn) {
		this.isConn = isConn;
	}
	
}
