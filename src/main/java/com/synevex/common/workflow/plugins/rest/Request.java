/*
 * Serializable bean holding the input and output data-source maps for a call in the rest package.
 */
package com.synevex.common.workflow.plugins.rest;

import java.io.Serializable;
import java.util.Map;

public class Request implements Serializable{
	/**
	 * With a fixed serialVersionUID, serialized forms keep this stream version id instead of one
	 * the JVM would compute from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	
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
