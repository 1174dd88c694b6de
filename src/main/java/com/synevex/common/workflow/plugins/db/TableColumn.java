/*
 * Serializable column description that declares no fields of its own.
 */
package com.synevex.common.workflow.plugins.db;

import java.io.Serializable;

/**
 * 表字段信息
 */
public class TableColumn implements Serializable {
	private static final long serialVersionUID = 1L;
}
