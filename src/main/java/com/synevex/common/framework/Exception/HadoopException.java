/*
 * Checked exception for Hadoop-side failures; each constructor passes its message and cause
 * straight to Exception without adding anything.
 */
package com.synevex.common.framework.Exception;

public class HadoopException extends Exception {
    private static final long serialVersionUID = 1L;

    public HadoopException(Exception e) {
        super(e);
    }

    public HadoopException(String message, Exception e) {
        super(message, e);
    }

    public HadoopException(String message) {
        super(message);
    }
}
