/*
 * Records the outcome of one plugin run within a workflow of a given system: total, succeeded and
 * failed record counts, plus begin and end times. Every field is a plain value behind a getter and
 * setter with no checks, so nothing keeps sumNum equal to sucNum plus errNum. The counts start at
 * zero and the dates start null until set.
 */
package com.synevex.common.workflow.plugins;

import com.synevex.common.framework.domain.TrackableEntity;

import java.io.Serializable;
import java.util.Date;

public class LogInfo extends TrackableEntity implements Serializable {
	/**
	 * A fixed serialVersionUID lets objects serialized earlier still deserialize after compatible
	 * field changes; a different value makes Java reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 工作流编码
	 */
	private String workFlowCode;
	/**
	 * 系统编码
	 */
	private String sysName;
	/**
	 * 插件名
	 */
	private String pluginName;
	/**
	 * 总数
	 */
	private long sumNum;
	/**
	 * 成功数
	 */
	private long sucNum;
	/**
	 * 错误数
	 */
	private long errNum;
	/**
	 * 开始时间
	 */
	private Date beginDate;
	/**
	 * 结束时间
	 */
	private Date endDate;

	public String getWorkFlowCode() {
		return workFlowCode;
	}

	public void setWorkFlowCode(String workFlowCode) {
		this.workFlowCode = workFlowCode;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public long getSumNum() {
		return sumNum;
	}

	/**
	 * Stored as a primitive long, so it can't be null and reads 0 when never set.
	 */
	public void setSumNum(long sumNum) {
		this.sumNum = sumNum;
	}

	public long getSucNum() {
		return sucNum;
	}

	public void setSucNum(long sucNum) {
		this.sucNum = sucNum;
	}

	public long getErrNum() {
		return errNum;
	}

	public void setErrNum(long errNum) {
		this.errNum = errNum;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
