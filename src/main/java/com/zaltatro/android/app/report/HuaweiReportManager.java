/*
 * Reads install-source details that the Huawei app market exposes through a content provider for
 * this package, and reports them as a statistics event. checkAndReport calls queryInstallInfo
 * first, which fills the instance fields, and sends the event only if the track id was overwritten
 * from its initial value -1. All failures in the query are swallowed, so a missing provider or
 * unexpected columns only leave the defaults in place.
 */
package com.zaltatro.android.app.report;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.datacollect.DataCollectManager;
import com.zaltatro.ktv.stat.UmsAgent;
import com.lannefen.qmethod.pandoraex.c.e_2;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiReportManager {

    public final String tag = "HuaweiReportManager";
    /**
     * Stays -1 until a cursor row with more than two columns is read; checkAndReport treats -1 as
     * nothing to report.
     */
    private String trackId = "-1";
    private String enterTime = "";
    private String downloadTime;
    private String taskId = "";
    private String channel = "";

    private void queryInstallInfo() {
        Cursor cursor = null;
        try {
            if (LogUtils.isDebug) {
                LogUtils.debug(tag, "getInfo");
            }
            Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
            String packageName = KGCommonApplication.getAppPackageName();
            ContentResolver cr = KGCommonApplication.getContext().getContentResolver();
            cursor = e_2.a(cr, uri, null, null, new String[]{packageName}, null);
            if (cursor != null) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(tag, "cursor is not null");
                }
                // On an empty cursor the getString calls below throw, and the outer catch leaves
                // every field at its earlier value.
                cursor.moveToFirst();
                int columnCount = cursor.getColumnCount();
                // Column count selects the layout: with five or more columns the track id is
                // column 4, and with three or four it is column 0. In both layouts the enter and
                // download times are columns 1 and 2.
                if (columnCount > 4) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "new version");
                    }
                    trackId = cursor.getString(4);
                    enterTime = cursor.getString(1);
                    downloadTime = cursor.getString(2);

                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "referrer=" + cursor.getString(0));
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "enter appgallery time=" + enterTime);
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "donwload time=" + downloadTime);
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "track id=" + trackId);
                    }

                } else if (columnCount > 2) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "old version");
                    }
                    trackId = cursor.getString(0);
                    enterTime = cursor.getString(1);
                    downloadTime = cursor.getString(2);

                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "referrer=" + cursor.getString(0));
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "enter appgallery time=" + enterTime);
                    }
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "donwload time=" + downloadTime);
                    }
                } else {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(tag, "appgallery not support");
                    }
                }
                // Channel defaults to the raw track id. When that parses as a JSON object, channel
                // and task id are replaced by its channel and taskid values, which are empty when
                // absent. Example: track id {"channel":"c1","taskid":"t9"} gives channel c1 and
                // task id t9.
                channel = trackId;
                if (!TextUtils.isEmpty(trackId)) {
                    try {
                        JSONObject jsonObj = new JSONObject(trackId);
                        channel = jsonObj.optString("channel");
                        taskId = jsonObj.optString("taskid");

                        // Both fields are assigned before these debug reads, so a getString or get
                        // that throws for a missing key only cuts the logging short.
                        if (LogUtils.isDebug) {
                            LogUtils.debug(tag, "json channel id=" + jsonObj.getString("channel"));
                        }
                        if (LogUtils.isDebug) {
                            LogUtils.debug(tag, "json callback=" + jsonObj.get("callback"));
                        }
                        if (LogUtils.isDebug) {
                            LogUtils.debug(tag, "json taskid=" + jsonObj.get("taskid"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug(tag, "cursor is null");
                }
            }
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.error(e);
            }
        } finally {
            // The cursor is closed on every path, including after a swallowed exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void checkAndReport() {
        if (LogUtils.isDebug)
            LogUtils.debug(tag, "checkAndReport");
        queryInstallInfo();
        if (LogUtils.isDebug)
            LogUtils.debug(tag, "mTrackId:" + trackId);
        // The query runs on every call and the fields persist on the instance, so a repeat call
        // reports again once the track id has been set.
        if ("-1".equals(trackId)) {
            return;
        }
        if (LogUtils.isDebug)
            LogUtils.debug(tag, "svar1:" + trackId + "|svar2:" + taskId + "|svar3:" + enterTime);
        String od = DataCollectManager.getInstance().getOd();
        if (LogUtils.isDebug)
            LogUtils.debug(tag, "od:" + od);
        // Sends od, then channel#taskId#enterTime (for example c1#t9#123 with the track id above
        // and enter time 123), then the encoded track id, or an empty string when the track id is
        // null or empty.
        UmsAgent.trackEventWithTwoParams(KGCommonApplication.getContext(), "ktv_new_install_task", od, channel + "#" + taskId + "#" + enterTime, TextUtils.isEmpty(trackId) ? "" : EncodeUtils.encode(trackId));
    }
}
