package com.lannefen.qmethod.monitor.base.exception;

/**
 * Thrown when the monitor cannot start; the type says why.
 */
public final class InitFailException extends Exception {

    public enum InitFailType {
        PARAM_ERROR
    }

    private final InitFailType failType;

    public InitFailException(InitFailType failType) {
        super(failType.name());
        this.failType = failType;
    }

    public InitFailType getFailType() {
        return failType;
    }
}
