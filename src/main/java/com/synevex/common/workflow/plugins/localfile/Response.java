/*
 * Serializable result bean holding only a list of FileInfo entries, with no connection flag.
 */
package com.synevex.common.workflow.plugins.localfile;

import com.synevex.common.workflow.plugins.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable {
	/**
	 * Initialised to an empty ArrayList, and the getter returns this same list, so callers can add
	 * to it in place.
	 */
	List<FileInfo> listFile = new ArrayList<FileInfo>();

	public List<FileInfo> getListFile() {
		return listFile;
	}

	public void setListFile(List<FileInfo> listFile) {
		this.listFile = listFile;
	}
	
}
