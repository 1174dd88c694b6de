/*
 * Serializable paging holder that declares no fields beyond its serial version.
 */
package com.synevex.common.framework.rest.view;

import java.io.Serializable;

/**
 * 分页信息
 */
public class Page implements Serializable {
	private static final long serialVersionUID = 1L;
}
