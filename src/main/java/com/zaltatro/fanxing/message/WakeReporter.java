/*
 * Sends analytics events when an operation push message arrives and when it is shown. Each event
 * is tagged with the actionuuid found in the message's extras object.
 */
package com.zaltatro.fanxing.message;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeReporter {

    public static void reportArrive(MsgEntity msg) {
        try {
            // Malformed message JSON is logged and no event is sent. Missing extras, or extras
            // without actionuuid, leave the id empty, and the event is still sent.
            JSONObject root = new JSONObject(msg.message);
            JSONObject extras = root.optJSONObject("extras");
            String actionuuid = "";
            if (extras != null) {
                actionuuid = extras.optString("actionuuid");
            }
            UmsAgent.onEvent(KGCommonApplication.getContext(), "fx_operationa_push_arrive", "", actionuuid, "");
            LogUtils.debug("pxfd-FansWake", "Arrive --- actionuuid=" + actionuuid);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * Parses the message the same way as reportArrive; only the event name and the log text
     * differ.
     */
    public static void reportShow(MsgEntity msg) {
        try {
            JSONObject root = new JSONObject(msg.message);
            JSONObject extras = root.optJSONObject("extras");
            String actionuuid = "";
            if (extras != null) {
                actionuuid = extras.optString("actionuuid");
            }
            UmsAgent.onEvent(KGCommonApplication.getContext(), "fx_operationa_push_show", "", actionuuid, "");
            LogUtils.debug("pxfd-FansWake", "show --- actionuuid=" + actionuuid);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
}
