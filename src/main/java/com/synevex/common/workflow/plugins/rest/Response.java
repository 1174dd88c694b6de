/*
 * Serializable class with no data, declaring only a fixed serialVersionUID.
 */
package com.synevex.common.workflow.plugins.rest;

import java.io.Serializable;

public class Response implements Serializable {
	private static final long serialVersionUID = 1L;

}
