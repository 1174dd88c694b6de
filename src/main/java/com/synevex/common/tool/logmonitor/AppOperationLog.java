/*
 * Mutable bean for one operation log record: where the request came from (ip and port), when it
 * happened (a preformatted date string), which application context handled it, what was done, and
 * which user and organization did it. Every field is a String and may be null.
 */
package com.synevex.common.tool.logmonitor;

/**
 * 应用操作日志
 */
public class AppOperationLog {

	private String ip;

	private String port;

	private String date;

	private String contextName;

	private String description;

	private String username;

	private String orgName;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	@Override
	public String toString() {
		// Prints all seven fields in declaration order; a null field appears as the text null.
		return "AppOperationLog{ip=" + ip + ", port=" + port + ", date=" + date + ", contextName=" + contextName
				+ ", description=" + description + ", username=" + username + ", orgName=" + orgName + "}";
	}
}
