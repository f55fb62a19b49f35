package com.zaltatro.android.common.exception;

/**
 * The answer lacked data that the request needs.
 */
public class NullDataException extends RequestException {

    public NullDataException(String message) {
        super(message);
    }
}
