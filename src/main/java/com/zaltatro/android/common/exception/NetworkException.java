package com.zaltatro.android.common.exception;

/**
 * The request failed on the network (no connection, time-out, read error).
 */
public class NetworkException extends RequestException {

    public NetworkException(String message) {
        super(message);
    }
}
