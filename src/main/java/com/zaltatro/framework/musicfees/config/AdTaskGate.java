/*
 * Decides once whether an ad task may be offered, and caches that answer. isAdAllowed calls
 * obtainConfigData. On first use, that method builds an AdConfigData under lock, fills it through
 * canPlayAdTask and keeps it in configData. Later calls return the same object without checking
 * again. canPlayAdTask refuses in these cases: network use is not allowed, another task is
 * running, no coupon tasks are cached, no task has a first metric of type 5, or the ad task count
 * has reached the configured maximum.
 */
package com.zaltatro.framework.musicfees.config;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.musicfees.entity.AdConfigData;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.musicfees.feeconfig.FeeConfigStore;
import com.zaltatro.framework.tasksys.CouponTaskManager;
import com.zaltatro.framework.tasksys.TaskManager;
import com.zaltatro.framework.tasksys.TaskSystemHolder;
import com.zaltatro.framework.tasksys.entity.CouponTask;

/**
 * 判断是否可以播放广告任务
 */

public class AdTaskGate
{
    private static final Object lock = new Object();
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdTaskGate instance;

    private AdConfigData configData;

    private AdTaskGate()
    {

    }

    public static AdTaskGate getInstance()
    {
        if (instance == null)
        {
            synchronized (TaskSystemHolder.class)
            {
                if (instance == null)
                {
                    instance = new AdTaskGate();
                }
            }
        }
        return instance;
    }


    private AdConfigData obtainConfigData()
    {
        synchronized (lock)
        {
            // The answer is computed once and then kept for the life of this instance, even if
            // tasks arrive later or the count changes.
            if (configData == null)
            {
                configData = new AdConfigData();
                // canPlayAdTask may also store the found ad task into configData before the
                // allowed flag is set.
                boolean adAllowed = canPlayAdTask(configData);
                configData.setAdAllowed(adAllowed);
                configData.markLoaded();
            }
            if (LogUtils.isDebug){
                LogUtils.log("dev-log-", "configData:" + configData);
            }
            return configData;
        }
    }

    public boolean isAdAllowed()
    {
        AdConfigData adConfigData = obtainConfigData();
        if (adConfigData == null){
            return true;
        }
        return adConfigData.isAdAllowed();

    }

    public boolean canPlayAdTask(AdConfigData adConfigData)
    {
        if (LogUtils.isDebug){
            LogUtils.debug("dev-log-ad", "canPlayAdTask --");
        }
        if (!UserEnvironment.isNetworkAllowed()) {
            return false;
        }
        long current = System.currentTimeMillis();
        if (TaskManager.getInstance().getRunningTask() != null) {
            return false;
        }

        // The cache is loaded before it is read. When it holds no tasks, a fetch is started and
        // this call still answers false.
        CouponTaskManager.loadCache();
        CouponTask adConfig = CouponTaskManager.getCouponTask();
        if (adConfig == null || adConfig.getData() == null || adConfig.getData().getTasks() == null
            || adConfig.getData().getTasks().isEmpty()) {
            CouponTaskManager.requestTasks();
            return false;
        }

        boolean hasAdTask = false;
        // Only the first task whose first metric has type 5 is kept.
        for (CouponTask.SimpleTask task : adConfig.getData().getTasks()) {
            if (task != null && !task.getMetrics().isEmpty() && task.getMetrics().get(0).getMetricsType() == 5) {
                hasAdTask = true;
                adConfigData.setAdTask(task);
                break;
            }
        }

        if (!hasAdTask) {
            return false;
        }

        int count = CouponTaskManager.getAdTaskCount();
        int maxTimes = FeeConfigStore.getInstance().getInt(FeeConfigKeys.AD_TASK_MAX_TIMES);
        // Example: with a maximum of 3, counts 0 to 2 pass and 3 or more fail. A maximum of 0 or
        // less blocks every ad.
        if (count >= maxTimes) {
            return false;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("dev-log-ad", "cost:" + (System.currentTimeMillis() - current));
        }
        return true;
    }
}
