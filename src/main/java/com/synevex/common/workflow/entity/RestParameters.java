/*
 * Serializable holder for plugin execution parameters that declares no fields.
 */
package com.synevex.common.workflow.entity;

import java.io.Serializable;

/**
 * 插件执行参数
 */
public class RestParameters implements Serializable {
	private static final long serialVersionUID = 1L;
}
