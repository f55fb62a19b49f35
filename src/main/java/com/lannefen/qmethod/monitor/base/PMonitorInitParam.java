package com.lannefen.qmethod.monitor.base;

import android.app.Application;

import com.lannefen.qmethod.pandoraex.a.h;
import com.lannefen.qmethod.pandoraex.a.k;
import com.lannefen.qmethod.pandoraex.a.n;
import com.lannefen.qmethod.pandoraex.a.o;

/**
 * What the app hands the monitor at init: its id and key, its context and its own reporter,
 * executor, state manager and logger. Made by {@link Builder}.
 */
public final class PMonitorInitParam {

    /** App properties sent along with reports. */
    public enum Property {
        APP_VERSION,
        APP_UNIQUE_ID,
        SYS_MODEL,
        SYS_BRAND,
        SYS_VERSION_INT
    }

    private final String appId;
    private final String appKey;
    private final Application context;
    private final n appReporter;
    private final boolean openApiInvokeAnalyse;
    private final o threadExecutor;
    private final h appStateManager;
    private final k logger;
    private final boolean useMMKVStrategy;
    private final boolean debugMode;

    private PMonitorInitParam(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.context = builder.context;
        this.appReporter = builder.appReporter;
        this.openApiInvokeAnalyse = builder.openApiInvokeAnalyse;
        this.threadExecutor = builder.threadExecutor;
        this.appStateManager = builder.appStateManager;
        this.logger = builder.logger;
        this.useMMKVStrategy = builder.useMMKVStrategy;
        this.debugMode = builder.debugMode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Application getContext() {
        return context;
    }

    public n getAppReporter() {
        return appReporter;
    }

    public boolean isOpenApiInvokeAnalyse() {
        return openApiInvokeAnalyse;
    }

    public o getThreadExecutor() {
        return threadExecutor;
    }

    public h getAppStateManager() {
        return appStateManager;
    }

    public k getLogger() {
        return logger;
    }

    public boolean isUseMMKVStrategy() {
        return useMMKVStrategy;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static final class Builder {
        private final String appId;
        private final String appKey;
        private final Application context;
        private n appReporter;
        private boolean openApiInvokeAnalyse;
        private o threadExecutor;
        private h appStateManager;
        private k logger;
        private boolean useMMKVStrategy;
        private boolean debugMode;

        public Builder(String appId, String appKey, Application context) {
            this.appId = appId;
            this.appKey = appKey;
            this.context = context;
        }

        public Builder setAppReporter(n appReporter) {
            this.appReporter = appReporter;
            return this;
        }

        public Builder setIsOpenApiInvokeAnalyse(boolean open) {
            this.openApiInvokeAnalyse = open;
            return this;
        }

        public Builder setThreadExecutor(o threadExecutor) {
            this.threadExecutor = threadExecutor;
            return this;
        }

        public Builder setAppStateManager(h appStateManager) {
            this.appStateManager = appStateManager;
            return this;
        }

        public Builder setLogger(k logger) {
            this.logger = logger;
            return this;
        }

        public Builder setUseMMKVStrategy(boolean useMMKVStrategy) {
            this.useMMKVStrategy = useMMKVStrategy;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public PMonitorInitParam build() {
            return new PMonitorInitParam(this);
        }
    }
}
