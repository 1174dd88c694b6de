/*
 * Contract for services that report monitoring data as a MonitorInfoBean.
 */
package com.synevex.common.monitor;

/**
 * 监控信息接口
 *
 */
public interface IMonitorService {
	
	public MonitorInfoBean getMonitorInfoBean() throws Exception;
	
}
