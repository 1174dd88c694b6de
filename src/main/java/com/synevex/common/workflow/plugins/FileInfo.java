/*
 * Serializable file description that declares no fields of its own.
 */
package com.synevex.common.workflow.plugins;

import java.io.Serializable;

/**
 * 文件信息
 */
public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
