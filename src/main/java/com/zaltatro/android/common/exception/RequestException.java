package com.zaltatro.android.common.exception;

/**
 * A request that gave no usable answer. The subclasses tell why: the network, the server's answer
 * or missing data.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
