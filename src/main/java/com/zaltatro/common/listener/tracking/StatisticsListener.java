/*
 * Turns login results into statistics reports for a given page and source. On success it sends a
 * TrackEvent for the id, then builds one StatisticsData holding source, page name and a type
 * derived from AppPreferences.hasScore. It reports that data as both an event and a record, and
 * for two page names adds one EasyTrace report. Failure builds the same data plus the error code
 * and reports it the same two ways, while onLoginInfo traces exposures only for action 1.
 */
package com.zaltatro.common.listener.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.listener.ResultListener;
import com.zaltatro.common.network.ResponseCallback;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.task.event.StatisticsEvent;
import com.zaltatro.common.statistics.task.record.StatisticsRecord;
import com.zaltatro.common.statistics.data.StatisticsData;
import com.zaltatro.common.statistics.track.TrackEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.entity.MobileBindInfo;
import com.zaltatro.common.useraccount.entity.VerifyCodeInfo;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

public class StatisticsListener implements ResultListener {

    private Context context = null;
    /**
     * Empty by default, so the two-argument constructor passes an empty source rather than null to
     * setSource.
     */
    private String fromSource = "";
    private String pageName;

    public StatisticsListener(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    public StatisticsListener(Context context, String fromSource, String pageName) {
        this.context = context;
        this.fromSource= fromSource;
        this.pageName = pageName;
    }

    @Override
    public void onLoginSuccess(long id, String name, int type, ResponseCallback ret) {
        // Only the id is used from the arguments; name, type and ret play no part in the reports.
        StatisticsSender.send(new TrackEvent(context, id));
        StatisticsData statisticsData = new StatisticsData();
        statisticsData.setSource(fromSource);
        statisticsData.setPageName(pageName);

        // hasScore 1, 2 and 3 map to types 3, 4 and 5, e.g. 2 gives type 4; any other value leaves
        // the type at StatisticsData's default.
        switch (AppPreferences.getInstance().hasScore()) {
            case 1:
                statisticsData.setType(3);
                break;
            case 2:
                statisticsData.setType(4);
                break;
            case 3:
                statisticsData.setType(5);
                break;
        }
        StatisticsReporter.report(new StatisticsEvent(context, statisticsData));
        StatisticsReporter.report(new StatisticsRecord(context, statisticsData));

        // Exact string match on the page name; equals is called on the literal, so a null pageName
        // simply matches neither branch.
        if ("收藏".equals(pageName)) {
            StatisticsReporter.report(EasyTraceCodes.albumSongInterceptDialogShow);
        } else if ("个人中心客态".equals(pageName)) {
            StatisticsReporter.report(EasyTraceCodes.h5ShortcutClick);
        }
    }

    @Override
    public void onLoginInfo(int action, MobileBindInfo result, VerifyCodeInfo loginResult) {
        // Only action 1 is traced. A phone bound at login gives the bind-phone success exposure.
        // Without one but with a captcha key, the captcha exposure is traced instead.
        if (action == 1 && result != null) {
            BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents2.loginBindPhoneSuccessExposure));
        } else if (action == 1 && loginResult != null && !TextUtils.isEmpty(loginResult.verifyKey)) {
            // TextUtils.isEmpty treats a null and an empty verifyKey alike, so neither triggers
            // the captcha exposure.
            BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents2.loginSlideCaptchaExposure));
        }
    }

    @Override
    public void onLoginFailed(String action, int type, int errcode, ResponseCallback ret) {
        StatisticsData statisticsData = new StatisticsData();
        statisticsData.setSource(fromSource);
        statisticsData.setPageName(pageName);
        // Same hasScore mapping as onLoginSuccess; keep both in step so success and failure
        // reports use matching types.
        switch (AppPreferences.getInstance().hasScore()) {
            case 1:
                statisticsData.setType(3);
                break;
            case 2:
                statisticsData.setType(4);
                break;
            case 3:
                statisticsData.setType(5);
                break;
        }
        statisticsData.setErrorCode(errcode);

        StatisticsReporter.report(new StatisticsEvent(context, statisticsData));
        StatisticsReporter.report(new StatisticsRecord(context, statisticsData));
    }
}
