package com.lannefen.qmethod.monitor.base.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Thrown when a rule submitted through a rule builder is incomplete or contradicts itself.
 */
public final class UpdateRuleException extends Exception {

    public enum UpdateRuleFailType {
        EMPTY_PAGE,
        REPEAT_PAGE,
        EMPTY_API_RULE,
        CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE
    }

    private final UpdateRuleFailType failType;

    public UpdateRuleException(UpdateRuleFailType failType, String detail) {
        super(detail == null ? failType.name() : failType.name() + ": " + detail);
        this.failType = failType;
    }

    public UpdateRuleException(UpdateRuleFailType failType) {
        this(failType, null);
    }

    /** The form with the detail left out (mask bit 2). */
    public UpdateRuleException(UpdateRuleFailType failType, String detail, int mask, DefaultConstructorMarker marker) {
        this(failType, (mask & 2) != 0 ? null : detail);
    }

    public UpdateRuleFailType getFailType() {
        return failType;
    }
}
