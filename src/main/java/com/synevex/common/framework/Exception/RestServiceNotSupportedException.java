/*
 * Unchecked exception for a REST service in an unsupported format, with an optional message and no
 * cause.
 */
package com.synevex.common.framework.Exception;

/**
 * <p>
 * rest service格式错误
 * </p>
 */

public class RestServiceNotSupportedException extends RuntimeException {

	private static final long serialVersionUID = 7376627195548856813L;


	public RestServiceNotSupportedException() {
		super();
	}

	public RestServiceNotSupportedException(String message) {
		super(message);
	}

}
