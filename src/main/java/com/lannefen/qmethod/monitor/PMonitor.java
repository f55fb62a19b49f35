package com.lannefen.qmethod.monitor;

import com.lannefen.qmethod.monitor.base.PMonitorInitParam;
import com.lannefen.qmethod.monitor.config.CheckRuleHelper;
import com.lannefen.qmethod.monitor.config.RuleConfig;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;
import com.lannefen.qmethod.pandoraex.a.h;
import com.lannefen.qmethod.pandoraex.a.n;
import com.lannefen.qmethod.pandoraex.a.o;
import com.lannefen.qmethod.pandoraex.a.u;
import com.lannefen.qmethod.pandoraex.utils.MonitorLogger;

import java.util.Locale;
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
    // module|api|argument -> {kept answer, time kept}
    private static final Map<String, Object[]> kept = new ConcurrentHashMap<>();

    /** A monitored platform call. */
    public interface Call<T, E extends Exception> {
        T call() throws E;
    }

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

    /**
     * Runs a monitored API call as its rule says: the rule for a page the user is on, else the
     * API's own, else its module's; the side of the rule for the app's state (front or back) is
     * the strategy. Ban answers noValue; cache and storage answer the value kept within the rule's
     * cache time, else call and keep the answer; cache_only answers only what is kept. Until the
     * user allows the policy, an API whose answer may be stored (what identifies the device) is
     * banned.
     */
    @SuppressWarnings("unchecked")
    public static <T, E extends Exception> T invoke(String module, String api, Object argument, T noValue, Call<T, E> call) throws E {
        ConfigRule rule = findRule(module, api);
        String strategy;
        if (!allowPolicy && CheckRuleHelper.INSTANCE.getSupportStrategy(module, api).contains("storage")) {
            strategy = "ban";
        } else if (rule == null || rule.getRule() == null) {
            strategy = "normal";
        } else {
            String name = rule.getRule().name();
            int and = name.indexOf("_AND_FRONT_");
            h appState = initParam == null ? null : initParam.getAppStateManager();
            boolean front = appState == null || appState.isAppOnForeground();
            strategy = (front ? name.substring(and + "_AND_FRONT_".length()) : name.substring("BACK_".length(), and)).toLowerCase(Locale.US);
        }
        if ("normal".equals(strategy)) {
            return call.call();
        }
        if ("ban".equals(strategy)) {
            report(new u(module, api));
            return noValue;
        }
        String key = module + "|" + api + "|" + argument;
        Object[] entry = kept.get(key);
        long now = System.currentTimeMillis();
        long maxAge = rule.getCacheTime() == null ? Long.MAX_VALUE : rule.getCacheTime().getMillis();
        if (entry != null && ("cache_only".equals(strategy) || now - (Long) entry[1] < maxAge)) {
            return (T) entry[0];
        }
        if ("cache_only".equals(strategy)) {
            return noValue;
        }
        T value = call.call();
        kept.put(key, new Object[]{value, now});
        return value;
    }

    private static ConfigRule findRule(String module, String api) {
        for (String page : scenePages) {
            ConfigRule rule = config.getConfigRule(module, api, page);
            if (rule == null) {
                rule = config.getConfigRule(module, "", page);
            }
            if (rule != null) {
                return rule;
            }
        }
        ConfigRule rule = config.getConfigRule(module, api, "");
        return rule != null ? rule : config.getConfigRule(module, "", "");
    }

    public String getAppProperty$qmethod_privacy_monitor_sogouBuglyRelease(PMonitorInitParam.Property property) {
        return appProperties.get(property);
    }

    public RuleConfig getConfig$qmethod_privacy_monitor_sogouBuglyRelease() {
        return config;
    }

    /** Whether the app started the monitor in debug mode. */
    public static boolean isDebugMode() {
        PMonitorInitParam param = initParam;
        return param != null && param.isDebugMode();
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
