/*
 * Plain bean that does not implement Serializable. It carries input and output data-source maps
 * and a ruleExpress map from string keys to string values.
 */
package com.synevex.common.workflow.plugins.rule;

import java.util.Map;

public class Request {
	private Map<String, String> inDataSource;
	private Map<String, String> outDataSource;
	/**
	 * Starts null, and setRuleExpress stores the caller's map itself, so later edits to that map
	 * show through getRuleExpress.
	 */
	private Map<String, String> ruleExpress;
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
	public Map<String, String> getRuleExpress() {
		return ruleExpress;
	}
	public void setRuleExpress(Map<String, String> ruleExpress) {
		this.ruleExpress = ruleExpress;
	}
	
}
