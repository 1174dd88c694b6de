/*
 * Checked exception for Dubbo provider failures; FrameworkTest expects it to carry the wrapped
 * ServiceException's message and that exception as its cause.
 */
package com.synevex.common.framework.Exception;

public class DubboProviderException extends Exception {
    private static final long serialVersionUID = 1L;

    public DubboProviderException(Exception e) {
        super(e);
    }

    public DubboProviderException(String message, Exception e) {
        super(message, e);
    }

    public DubboProviderException(String message) {
        super(message);
    }
}
