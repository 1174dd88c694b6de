/*
 * Checked exception that wraps another exception, a message, or both, so callers must catch or
 * declare it.
 */
package com.synevex.common.framework.Exception;

public class SlaveException extends Exception {
    private static final long serialVersionUID = 1L;

    public SlaveException(Exception e) {
        super(e);
    }

    public SlaveException(String message, Exception e) {
        super(message, e);
    }

    public SlaveException(String message) {
        super(message);
    }
}
