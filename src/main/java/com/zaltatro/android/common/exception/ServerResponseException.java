package com.zaltatro.android.common.exception;

/**
 * The server answered, but with a failure; the message starts with its error code.
 */
public class ServerResponseException extends RequestException {

    public ServerResponseException(int code, String message) {
        super(code + ": " + message);
    }
}
