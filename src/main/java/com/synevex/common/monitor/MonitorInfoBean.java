/*
 * Serializable monitoring holder that declares no fields beyond its serial version.
 */
package com.synevex.common.monitor;

import java.io.Serializable;

/**
 * 监控信息
 */
public class MonitorInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
