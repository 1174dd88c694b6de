/*
 * Serializable class with no fields or methods of its own.
 */
package com.synevex.common.workflow.plugins.redis;

import java.io.Serializable;

public class Response implements Serializable {
	
}
