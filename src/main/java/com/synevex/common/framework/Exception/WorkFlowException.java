/*
 * Checked exception for workflow failures, built from a cause, a message, or both, which callers
 * must catch or declare.
 */
package com.synevex.common.framework.Exception;

public class WorkFlowException extends Exception {
    private static final long serialVersionUID = 1L;

    public WorkFlowException(Exception e) {
        super(e);
    }

    public WorkFlowException(String message, Exception e) {
        super(message, e);
    }

    public WorkFlowException(String message) {
        super(message);
    }
}
