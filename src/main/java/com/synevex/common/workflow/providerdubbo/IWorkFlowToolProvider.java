/*
 * Interface for deploying, undeploying and running named workflows and for reading a status
 * string; every method declares DubboProviderException.
 */
package com.synevex.common.workflow.providerdubbo;

import com.synevex.common.framework.Exception.DubboProviderException;

import java.util.Map;

/**
 *  工作流接口定义
 */
public interface IWorkFlowToolProvider {

    String deployWorkFlow(String workflowName, String workflowXml)  throws DubboProviderException;

    boolean undeployWorkFlow(String workflowName)  throws DubboProviderException;

    String runWorkFlow(String workflowName)  throws DubboProviderException;

    /**
     * Overload that passes a map of Object-valued parameters along with the workflow name.
     */
    String runWorkFlow(String workflowName, Map<String, Object> params)  throws DubboProviderException;

    String getStatus()  throws DubboProviderException;

}
