/*
 * Checked exception for service-layer failures; the Dubbo provider rethrows it inside a
 * DubboProviderException that keeps the same message.
 */
package com.synevex.common.framework.Exception;

public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceException(Exception e) {
        super(e);
    }

    public ServiceException(String message, Exception e) {
        super(message, e);
    }

    public ServiceException(String message) {
        super(message);
    }
}
