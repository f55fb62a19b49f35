package com.lannefen.qmethod.monitor;

import com.lannefen.qmethod.monitor.base.PMonitorInitParam;
import com.lannefen.qmethod.monitor.config.RuleConfig;
import com.lannefen.qmethod.pandoraex.a.n;
import com.lannefen.qmethod.pandoraex.a.o;
import com.lannefen.qmethod.pandoraex.a.u;
import com.lannefen.qmethod.pandoraex.utils.MonitorLogger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The privacy monitor's entry point. Rules and sampling go into {@link #config}, which exists
 * before init so the app can set them first; init takes the app's context, logger and reporter.
 */
public final class PMonitor {
    private static final String TAG = "PMonitor";

    public static final PMonitor INSTANCE = new PMonitor();

    /** The settings; holds the app context once init has run. */
    public static final RuleConfig config = new RuleConfig();

    private static volatile PMonitorInitParam initParam;
    private static volatile boolean allowPolicy;
    private static volatile String host;
    private static final Map<PMonitorInitParam.Property, String> appProperties = new ConcurrentHashMap<>();
    private static final Set<String> scenePages = new CopyOnWriteArraySet<>();

    private PMonitor() {
    }

    public static RuleConfig getConfig() {
        return config;
    }

    /** Only the first call takes effect. */
    public static synchronized void init(PMonitorInitParam param) {
        if (initParam != null) {
            MonitorLogger.error(TAG, "init called again, ignored");
            return;
        }
        initParam = param;
        MonitorLogger.setLogger(param.getLogger());
        config.setContext(param.getContext());
        MonitorLogger.info(TAG, "init appId=" + param.getAppId() + ", host=" + host);
    }

    public static void setHost(String url, boolean debug) {
        host = url;
    }

    /** Until the user allows it, the monitor holds back what identifies the device. */
    public static void setAllowPolicy(boolean allowed) {
        allowPolicy = allowed;
    }

    public static void updateAppProperty(PMonitorInitParam.Property property, String value) {
        if (value == null) {
            appProperties.remove(property);
        } else {
            appProperties.put(property, value);
        }
    }

    /** The pages the user is on now, which scene rules apply to. */
    public static void enterScenePage(String scenePage) {
        if (scenePage != null) {
            scenePages.add(scenePage);
        }
    }

    public static void exitScenePage(String scenePage) {
        if (scenePage != null) {
            scenePages.remove(scenePage);
        }
    }

    public String getAppProperty$qmethod_privacy_monitor_sogouBuglyRelease(PMonitorInitParam.Property property) {
        return appProperties.get(property);
    }

    public RuleConfig getConfig$qmethod_privacy_monitor_sogouBuglyRelease() {
        return config;
    }

    /** Whether the app asked at init for API calls to be analysed. */
    public static boolean isOpenApiInvokeAnalyse() {
        PMonitorInitParam param = initParam;
        return param != null && param.isOpenApiInvokeAnalyse();
    }

    /**
     * Hands a report to the reporter the app gave at init, on the app's executor when it gave
     * one. Before init, or without a reporter, the report is only logged.
     */
    public static void report(final u info) {
        PMonitorInitParam param = initParam;
        final n reporter = param == null ? null : param.getAppReporter();
        if (reporter == null) {
            MonitorLogger.info(TAG, "no reporter, dropped " + info);
            return;
        }
        Runnable work = new Runnable() {
            @Override
            public void run() {
                reporter.report(info);
            }
        };
        o executor = param.getThreadExecutor();
        if (executor != null) {
            executor.a(work, 0);
        } else {
            work.run();
        }
    }
}
