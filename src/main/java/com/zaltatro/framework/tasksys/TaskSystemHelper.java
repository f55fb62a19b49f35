package com.zaltatro.framework.tasksys;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页的任务命令（提交 763、查询 764、查询状态 797）交给音乐应用的任务系统 {@link TaskSystem}（本应用里是替身，
 * 见 README）：任务系统没开时任务不会完成，提交以 KgWebMobileCall.onTaskSubmit({"taskId","status":0}) 回给网页，
 * 查询回 {"taskId","status":0,"open":0}。
 */
public class TaskSystemHelper {

    public static void submitTask(WebCallback webCallback, int taskId, String value) {
        if (LogUtils.isDebug) {
            LogUtils.debug("TaskSystemHelper", "submitTask " + taskId + " " + value);
        }
        if (webCallback != null) {
            webCallback.loadUrl("javascript:KgWebMobileCall.onTaskSubmit(" + state(taskId).toString() + ")");
        }
    }

    public static String queryTask(String json) {
        return state(readTaskId(json)).toString();
    }

    public static String queryTaskStatus(String json) {
        return state(readTaskId(json)).toString();
    }

    /** 任务系统的状态：开着时才有完成的任务 */
    static JSONObject state(int taskId) {
        boolean open = TaskSystem.getInstance().isTaskOpen();
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("status", 0);
            json.put("open", open ? 1 : 0);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return json;
    }

    private static int readTaskId(String json) {
        try {
            return new JSONObject(json).optInt("taskId", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
