/*
 * Exposes one shared SLAReport instance with key constants and methods for starting and ending
 * cost timing, reporting success flags and distributions, and looking up index strings. As shown,
 * the void methods have empty bodies and the two getters return a fixed constant, so calls in any
 * order have no side effect.
 */
package com.lannefen.qmethod.monitor.report.base.reporter.sla;

import com.lannefen.qmethod.monitor.base.exception.InitFailException;

import org.jetbrains.annotations.NotNull;

public final class SLAReport {
    /**
     * The only instance; the private constructor at the end stops any other from being created.
     */
    public static final SLAReport INSTANCE = new SLAReport();
    @NotNull
    public static final String SLA_KEY_CONFIG_STATUS = "";
    @NotNull
    public static final String SLA_KEY_CONFIG_SUCCESS = "";
    @NotNull
    public static final String SLA_KEY_ISSUE_SUCCESS = "";
    @NotNull
    public static final String SLA_KEY_ISSUE_TYPE = "";
    @NotNull
    public static final String SLA_KEY_LAUNCH_COST = "";
    @NotNull
    public static final String SLA_KEY_LAUNCH_STATUS = "";
    @NotNull
    public static final String SLA_KEY_LAUNCH_SUCCESS = "";

    /**
     * Meant to be called with the same key passed to startSLACost; the body is empty, so calling
     * it without a start has no effect.
     */
    public final void endSLACost$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull String key) {
    }

    @NotNull
    public final String getInitErrorIndex$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull InitFailException.InitFailType type) {
        return "";
    }

    @NotNull
    public final String getSceneIndex$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull String scene) {
        // Like the init-error lookup, the result does not depend on the scene argument.
        return "";
    }

    public final void init$qmethod_privacy_monitor_sogouBuglyRelease() {
    }

    public final void reportDistribution$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull String key, @NotNull String value) {
    }

    public final void reportSuccess$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull String key, boolean success) {
    }

    /**
     * The body is empty, so nothing is recorded for the key and no later end call depends on it.
     */
    public final void startSLACost$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull String key) {
    }

    private SLAReport() {
    }
}
