/*
 * Result bean holding a list of PackInfo entries; it does not implement Serializable.
 */
package com.synevex.common.workflow.plugins.rule;

import com.synevex.common.workflow.plugins.PackInfo;

import java.util.ArrayList;
import java.util.List;

public class Response {
	/**
	 * Begins as an empty ArrayList, and the getter returns that same list object.
	 */
	List<PackInfo> packInfoList = new ArrayList<PackInfo>();

	public List<PackInfo> getPackInfoList() {
		return packInfoList;
	}

	public void setPackInfoList(List<PackInfo> packInfoList) {
		this.packInfoList = packInfoList;
	}
	
}
