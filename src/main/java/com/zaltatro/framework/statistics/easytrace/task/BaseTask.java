/*
 * Base statistics task for easytrace events. It extends StatisticsCallback with an optional ivar1
 * value and an ehc entry written on every report. Its static helpers build a task and hand it to
 * BackgroundServiceUtil.trace. Subclasses call super.assembleKeyValueList() first and then add
 * their own keys to mKeyValueList. The constructor without a context falls back to the application
 * context from KGCommonApplication.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.scan.ScanManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

import java.util.HashSet;

public class BaseTask extends StatisticsCallback {

    /**
     * A negative value means unset: the default -1 keeps ivar1 out of the report until setIvar1 is
     * given zero or more.
     */
    private int ivar1 = -1;



    public BaseTask(StatisticsBuilder item) {
        super(KGCommonApplication.getContext(), item);
    }

    public BaseTask(Context context, StatisticsBuilder item) {
        super(context, item);
    }

    public BaseTask(Context context, StatisticsBuilder item, String svar1) {
        super(context, item, svar1);
    }

    /**
     * Builds with the two-argument constructor and then sets svar1 through the setter, rather than
     * passing it to the three-argument super constructor.
     */
    public static BaseTask create(Context context, StatisticsBuilder item, String svar1) {
        BaseTask task = new BaseTask(context, item);
        task.setSvar1(svar1);
        return task;
    }

    public void setIvar1(int ivar1) {
        this.ivar1 = ivar1;
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        mKeyValueList.put("ehc", String.valueOf(-1));

        // Example: setIvar1(0) adds ivar1=0, while the default -1 or any other negative value adds
        // nothing.
        if (ivar1 >= 0) {
            mKeyValueList.put("ivar1", ivar1);
        }
    }

    public static void handleIntent(String action, Intent intent) {
    }

    /**
     * Only cycle type 3 produces a trace, a STATUS_END event; 0, 1, 2 and every other value return
     * without tracing.
     */
    public static void traceByStatus(int cycleType, Context context) {
        switch (cycleType) {
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;

            case 3:
                BackgroundServiceUtil.trace(new BaseTask(context, EasyTraceEvents.STATUS_END));
                break;
            default:

                break;
        }
    }

    /**
     * 对扫描返回的结果进行统计
     */
    public static void traceScanResult() {
        @SuppressWarnings("unchecked")
        HashSet<String> resultHashSet = (HashSet<String>) (ScanManager.getScanResults().get(1));
        // A null entry skips the report, and so does a set holding one result or none; a trace is
        // sent only when at least two results are present.
        if (resultHashSet != null && resultHashSet.size() > 1) {
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.SCAN_MULTI_RESULT));
        }
    }


}
