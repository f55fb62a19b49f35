package com.zaltatro.framework.tasksys;

import android.text.TextUtils;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 网页要任务系统的状态：调网页给的回调 cb({"isReShow":0|1,"open":0|1})（任务系统见 {@link TaskSystem}）；
 * 回调名不是 JS 标识符（可带点）时不调。
 */
public class TaskCallbackHelper {
    private static final Pattern JS_NAME = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

    public static void handle(WebCallback webCallback, String cb, boolean isReShow) {
        if (webCallback == null || TextUtils.isEmpty(cb) || !JS_NAME.matcher(cb).matches()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("isReShow", isReShow ? 1 : 0);
            json.put("open", TaskSystem.getInstance().isTaskOpen() ? 1 : 0);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        webCallback.loadUrl("javascript:" + cb + "(" + json.toString() + ")");
    }
}
