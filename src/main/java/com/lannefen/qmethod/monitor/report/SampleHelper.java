package com.lannefen.qmethod.monitor.report;

import com.lannefen.qmethod.monitor.PMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Decides whether a report is sent, by the sampling set for its scene in PMonitor's config: a
 * share (rate) of the reports, and no more than the scene's maximum until the config changes.
 * A scene without sampling, and no global one, reports everything.
 */
public final class SampleHelper {
    public static final SampleHelper INSTANCE = new SampleHelper();

    private final Map<String, Integer> reportCounts = new HashMap<>();
    private final Random random = new Random();

    private SampleHelper() {
    }

    public synchronized boolean canReport(String scene, String module, String apiName, String strategy) {
        double[] sample = PMonitor.getConfig().getSceneSample(scene);
        if (sample == null) {
            return true;
        }
        Integer count = reportCounts.get(scene);
        int reported = count == null ? 0 : count;
        if (reported >= sample[1] || random.nextDouble() >= sample[0]) {
            return false;
        }
        reportCounts.put(scene, reported + 1);
        return true;
    }

    /** A new config starts the counts again. */
    public synchronized void onConfigUpdate() {
        reportCounts.clear();
    }
}
