package com.bytedance.sdk.openadsdk.core;

/**
 * STAND-IN for the ad SDK's internal service container (the ad SDK is not rebuilt): it holds the
 * SDK's event, stats, log, cache and task services as plain switches that the SDK switch turns
 * on (onSdkEnabled) and off (stop/release). No service sends or stores anything.
 */
public class InternalContainer {

    public static class SdkService {
        private volatile boolean running = true;

        void start() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        public void release() {
            running = false;
        }
    }

    private static final SdkService eventService = new SdkService();
    private static final SdkService statsService = new SdkService();
    private static final SdkService logService = new SdkService();
    private static final SdkService cacheService = new SdkService();
    private static final SdkService taskService = new SdkService();

    public static void onSdkEnabled() {
        eventService.start();
        statsService.start();
        logService.start();
        cacheService.start();
        taskService.start();
    }

    public static SdkService getEventService() {
        return eventService;
    }

    public static SdkService getStatsService() {
        return statsService;
    }

    public static SdkService getLogService() {
        return logService;
    }

    public static SdkService getCacheService() {
        return cacheService;
    }

    public static SdkService getTaskService() {
        return taskService;
    }
}
