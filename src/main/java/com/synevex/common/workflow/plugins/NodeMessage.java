/*
 * Carries one workflow node's state between steps as a Serializable message. It holds routing data
 * (task key, route key, target node address, log queue), the ids of the workflow run and plugin
 * run, a result status with error text, record counters, payload lists, plugin parameters, request
 * and response maps, and timing. Every collection, counter, date and the RestParameters field
 * starts non-null, so getters return usable values unless a setter has stored null. Getters hand
 * out the live collections and setters keep the reference they are given, so all holders of one
 * message share and mutate the same maps and lists.
 */
package com.synevex.common.workflow.plugins;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.synevex.common.workflow.entity.RestParameters;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it and stops older serialized copies from being read.
 */
public class NodeMessage implements Serializable {
	/**
	 * 请求源
	 */
	private String requestSource;

	/**
	 * 工作流系统编码
	 */
	private String systemCode;

	/**
	 * rabbit taskkey
	 */
	private String taskkey;

	/**
	 * 目标节点ip 及 端口
	 */
	private String nodeIpAndPort;

	/**
	 * 消息路由key
	 */
	private String routeKey;
	/**
	 * 日志队列名称
	 */
	private String logQueueName;

	/**
	 * 日志类型
	 */
	private String logType;

	/**
	 * 工作流运行id
	 */
	private String wfRunId;

	/**
	 * 工作流编码
	 */
	private String wfCode;

	/**
	 * 插件运行id
	 */
	private String pluginRunId;

	/**
	 * 插件编码
	 */
	private String pluginCode;

	/**
	 * 插件名称
	 */
	private String pluginName;

	/**
	 * 消息发生的节点ip
	 */
	private String workflowListeningcodeIp;

	/**
	 * 返回CODE
	 */
	private String runStatus = "0";

	/**
	 * 错误信息
	 */
	private Map<String, String> errorMsgMap = Maps.newHashMap();

	/**
	 * 消息信息
	 */
	private String msgInfo;

	/**
	 * 输入 数据 总数量
	 */
	private Integer inputDataSum = 0;

	/**
	 * 输出 数据 总数量
	 */
	private Integer outputDataSum = 0;

	/**
	 * 错误 数据总量
	 */
	private Integer errDataSum = 0;

	/**
	 * 全量
	 */
	private List<Object> totalList = Lists.newArrayList();

	/**
	 * 发放队列 List
	 */
	private List<Object> splitList = Lists.newArrayList();

	/**
	 * 插件执行 参数
	 */
	private RestParameters restParameters = new RestParameters();

	/**
	 * 前台 request 请求信息
	 */
	private Map<String, Object> requestMap = Maps.newHashMap();

	/**
	 * 前台 response 返回信息
	 */
	private Map<String, Object> responseMap = Maps.newHashMap();
	/**
	 * task_key对象
	 */
	private Map<String, Object> workFlowOperationTaskMap = Maps.newHashMap();

	/**
	 * 开始时间
	 */
	private Date startDate=new Date();

	/**
	 * 结束时间
	 */
	private Date endDate=new Date();

	/**
	 * 节点统计信息
	 */
	private Map<String, Object> nodeTotalMap = new HashMap<>();

	/**
	 * 此节点传递对象方式
	 */
	private String packageDescribe;

	/**
	 * Held as a String, not a boolean, and starts null; this class puts no limit on the values
	 * callers store.
	 */
	private String isLocalIp;

	/**
	 * Sets msgInfo and marks failure in one call by moving runStatus from its default "0" to "-1".
	 * It leaves errorMsgMap and errDataSum unchanged, so per-key details and error counts must be
	 * set separately. A null msg still marks the failure.
	 */
	public void setErrMsgAndState(String msg) {
		this.msgInfo = msg;
		this.runStatus = "-1";
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getNodeIpAndPort() {
		return nodeIpAndPort;
	}

	public void setNodeIpAndPort(String nodeIpAndPort) {
		this.nodeIpAndPort = nodeIpAndPort;
	}

	public String getWfRunId() {
		return wfRunId;
	}

	public void setWfRunId(String wfRunId) {
		this.wfRunId = wfRunId;
	}

	public String getWfCode() {
		return wfCode;
	}

	public void setWfCode(String wfCode) {
		this.wfCode = wfCode;
	}

	public String getPluginRunId() {
		return pluginRunId;
	}

	public void setPluginRunId(String pluginRunId) {
		this.pluginRunId = pluginRunId;
	}

	public String getPluginCode() {
		return pluginCode;
	}

	public void setPluginCode(String pluginCode) {
		this.pluginCode = pluginCode;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	/**
	 * Reads "0" by default and "-1" after setErrMsgAndState; any other value arrives only through
	 * setRunStatus.
	 */
	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}

	/**
	 * Returns the live map, so entries put into it are carried by this message.
	 */
	public Map<String, String> getErrorMsgMap() {
		return errorMsgMap;
	}

	public void setErrorMsgMap(Map<String, String> errorMsgMap) {
		this.errorMsgMap = errorMsgMap;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	/**
	 * The counter starts at 0, but the setter accepts null, and a caller that unboxes the result
	 * would then throw NullPointerException.
	 */
	public Integer getInputDataSum() {
		return inputDataSum;
	}

	public void setInputDataSum(Integer inputDataSum) {
		this.inputDataSum = inputDataSum;
	}

	public Integer getOutputDataSum() {
		return outputDataSum;
	}

	public void setOutputDataSum(Integer outputDataSum) {
		this.outputDataSum = outputDataSum;
	}

	public Integer getErrDataSum() {
		return errDataSum;
	}

	public void setErrDataSum(Integer errDataSum) {
		this.errDataSum = errDataSum;
	}

	/**
	 * The elements are typed as Object, so callers must know and cast the element type they put
	 * in; the same holds for splitList.
	 */
	public List<Object> getTotalList() {
		return totalList;
	}

	public void setTotalList(List<Object> totalList) {
		this.totalList = totalList;
	}

	public List<Object> getSplitList() {
		return splitList;
	}

	public void setSplitList(List<Object> splitList) {
		this.splitList = splitList;
	}

	public Map<String, Object> getRequestMap() {
		return requestMap;
	}

	public void setRequestMap(Map<String, Object> requestMap) {
		this.requestMap = requestMap;
	}

	public Map<String, Object> getResponseMap() {
		return responseMap;
	}

	public void setResponseMap(Map<String, Object> responseMap) {
		this.responseMap = responseMap;
	}

	/**
	 * startDate and endDate are both stamped when the object is built. Until a setter is called,
	 * endDate minus startDate is about 0 ms, not the real duration.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Starts as a new RestParameters, so it is non-null unless setRestParameters is given null.
	 */
	public RestParameters getRestParameters() {
		return restParameters;
	}

	public String getRouteKey() {
		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	public void setRestParameters(RestParameters restParameters) {
		this.restParameters = restParameters;
	}

	/**
	 * Starts as an empty HashMap whose keys and values are chosen by callers.
	 */
	public Map<String, Object> getNodeTotalMap() {
		return nodeTotalMap;
	}

	public void setNodeTotalMap(Map<String, Object> nodeTotalMap) {
		this.nodeTotalMap = nodeTotalMap;
	}

	public Map<String, Object> getWorkFlowOperationTaskMap() {
		return workFlowOperationTaskMap;
	}

	public void setWorkFlowOperationTaskMap(Map<String, Object> workFlowOperationTaskMap) {
		this.workFlowOperationTaskMap = workFlowOperationTaskMap;
	}

	public String getPackageDescribe() {
		return packageDescribe;
	}

	public void setPackageDescribe(String packageDescribe) {
		this.packageDescribe = packageDescribe;
	}

	public String getIsLocalIp() {
		return isLocalIp;
	}

	public void setIsLocalIp(String isLocalIp) {
		this.isLocalIp = isLocalIp;
	}

	public String getWorkflowListeningcodeIp() {
		return workflowListeningcodeIp;
	}

	public void setWorkflowListeningcodeIp(String workflowListeningcodeIp) {
		this.workflowListeningcodeIp = workflowListeningcodeIp;
	}

	public String getTaskkey() {
		return taskkey;
	}

	public void setTaskkey(String taskkey) {
		this.taskkey = taskkey;
	}

	public String getLogQueueName() {
		return logQueueName;
	}

	public void setLogQueueName(String logQueueName) {
		this.logQueueName = logQueueName;
	}
}
