package com.zaltatro.common.listener.tracking;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.flexoweb.FlexoWebEvent;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 内嵌网页打开的登录页的结果统计: 每个结果上报一条埋点, svar1 为网页标题。
 */
public class WebEventTracker implements FlexoWebEvent {

    private final Context context;

    public WebEventTracker(Activity activity) {
        this.context = activity != null ? activity : KGCommonApplication.getContext();
    }

    @Override
    public void onThirdLoginSuccess(String title) {
        report(StatisticsKeys.WEB_THIRD_LOGIN_SUCCESS, title);
    }

    @Override
    public void onThirdFirstLogin(String title) {
        report(StatisticsKeys.WEB_THIRD_FIRST_LOGIN, title);
    }

    private void report(StatisticsBuilder key, String title) {
        StatisticsReporter.report(new BaseTask(context, key).setSvar1(title));
    }
}
