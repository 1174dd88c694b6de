/*
 * Serializable base for entities; it declares no state of its own.
 */
package com.synevex.common.framework.domain;

import java.io.Serializable;

/**
 * 实体基类
 */
public class TrackableEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
