/*
 * Serializable bean that carries only the input and output data-source maps for a call in the
 * redis package.
 */
package com.synevex.common.workflow.plugins.redis;

import java.io.Serializable;
import java.util.Map;

public class Request implements Serializable{
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	
	/**
	 * Both maps start null and are stored and returned by reference, with no copying or checks.
	 */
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
	
}
