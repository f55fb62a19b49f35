/*
 * Defines the steps every jump handler follows. handle() asks the subclass whether the parameter
 * map matches; only then does it read the shared report fields, let the subclass parse its own
 * fields, run the jump and schedule reports. The shared fields live on the handler object and are
 * read by flushPending() right after execute(), so readParams() must run first. Reports go out
 * three seconds later on DelayedTaskHelper and only while GlobalUser gives a positive user id.
 * Subclasses can add their own reporting through onReport().
 */
package com.zaltatro.ktv.android.app.handler;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.jump.JumpKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.android.protocol.base.PlayerReportProtocol;
import com.zaltatro.ktv.android.protocol.report.RoomSyncProtocol;

import java.util.Map;

public abstract class JumpHandler {
    private String reportKey;//用户类型
    private String reportValue;//用户来源
    private int reportId;//模块
    private int reportSubId;//模块ID
    private String reportText;//ckId

    /**
     * Returns whether this handler claimed the map; a handler that does not match changes none of
     * its state.
     */
    public boolean handle(Map<String, String> params) {
        boolean isMatched = matches(params);
        if (isMatched) {
            readParams(params);//解析公有参数
            parseParams(params);//解析业务参数
            execute();//跳转
            flushPending();//协议上报
        }
        return isMatched;
    }

    /**
     * 解析公有参数，比如ckId等
     */
    private void readParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        try {
            // All five fields are overwritten on every matched call, and Map.get returns null for
            // absent keys, so a report value never carries over from an earlier jump.
            reportKey = params.get(JumpKeys.userKey);
            reportValue = params.get(JumpKeys.userSourceKey);
            reportId = StringUtils.parseInt(params.get(JumpKeys.mediaKey), 0);
            reportSubId = StringUtils.parseInt(params.get(JumpKeys.moduleKey), 0);
            reportText = params.get(JumpKeys.ckidKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the map unchecked from handle(), so it may be null; each implementation decides
     * what a null map means.
     */
    protected abstract boolean matches(Map<String, String> params);

    protected abstract void parseParams(Map<String, String> params);

    protected abstract void execute();

    /**
     * 延时上报来源参数和ckId
     */
    private void flushPending() {
        // Both key and value must be non-empty; the two ids alone never trigger the room-sync
        // report.
        if (!TextUtils.isEmpty(reportKey) && !TextUtils.isEmpty(reportValue)) {
            final String key = reportKey;
            final String value = reportValue;
            final int id = reportId;
            final int subId = reportSubId;
            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user id is checked when the task runs, not when it is posted, so logging
                    // in during the 3 s still lets the report through.
                    if (GlobalUser.getUserId() > 0) {
                        RoomSyncProtocol protocol = new RoomSyncProtocol(KGCommonApplication.getContext());
                        protocol.report(key, value, id, subId);
                        onReport(key, value, id, subId);
                    }
                    // The task sends the values captured when it was posted, so a handle() within
                    // those 3 s does not change what is sent.
                    reportKey = "";
                    reportValue = "";
                    reportId = 0;
                    reportSubId = 0;
                }
            }, 3000L);
        }
        // The ckId report is scheduled on its own, so a map that carries only a ckId still
        // produces it.
        if (!TextUtils.isEmpty(reportText)) {
            final String ckId = reportText;
            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (GlobalUser.getUserId() > 0) {
                        PlayerReportProtocol protocol = new PlayerReportProtocol(KGCommonApplication.getContext());
                        protocol.reportCkid(ckId);
                    }
                    reportText = "";
                }
            }, 3000L);
        }
    }

    /**
     * Empty by default; it is called only after the room-sync report has been sent for a logged-in
     * user.
     */
    protected void onReport(String userKey, String userSourceKey, int mediaId, int moduleId) {
    }
}
