package com.zaltatro.framework.statistics.recommend;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 引导页推荐应用的统计：推荐应用下载完成时上报一次，svar1 为应用名
 */
public class RecommendReporter {

    /*
     * guide recommend app download complete
     */
    public static final EasyTraceEvents GUIDE_RECOMMEND_DOWNLOAD_COMPLETE = new EasyTraceEvents(
            16671, "引导", "统计", "GUIDE_RECOMMEND_DOWNLOAD_COMPLETE");

    public void reportDownloadComplete(String appName) {
        BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(),
                GUIDE_RECOMMEND_DOWNLOAD_COMPLETE, appName));
    }
}
