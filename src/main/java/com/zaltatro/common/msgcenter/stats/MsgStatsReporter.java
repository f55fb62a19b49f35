/*
 * Converts a message-center entity plus an event code into a StatisticsCallback and passes it to
 * StatisticsReporter. All three public methods go through buildStatEvent. reportWithType also sets
 * a reason code for messages that were not shown, and reportWithExtra attaches a string through
 * setFo. When buildStatEvent returns null, for a null or old entity, an unknown event, or a
 * filtered received event, nothing is reported.
 */
package com.zaltatro.common.msgcenter.stats;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgStatsReporter {

    /**
     * Passes type 0, which matches no reason case, so svar1 is left unset.
     */
    public static void report(MsgEntity entity, int event, long pushId) {
        reportWithType(entity, event, pushId, 0);
    }

    /**
     * Type values 1 to 21 set a reason text in svar1, and any other value leaves it unset.
     */
    public static void reportWithType(MsgEntity entity, int event, long pushId, int type) {
        StatisticsCallback event2 = buildStatEvent(entity, event, pushId, type);
        if (event2 == null) return;
        StatisticsReporter.report(event2);
    }

    public static void reportWithExtra(MsgEntity entity, int event, long pushId, String extras) {
        // Null and empty extras are both turned into "", so setFo always receives a non-null
        // string.
        if (extras == null || TextUtils.isEmpty(extras)) {
            extras = "";
        }
        // The type is fixed at 0 here, so these events never carry a reason text.
        StatisticsCallback event2 = buildStatEvent(entity, event, pushId, 0);
        if (event2 == null) return;
        event2.setFo(extras);
        StatisticsReporter.report(event2);
    }

    /**
     * A null return means the event should be skipped. entity.tag is dereferenced with startsWith,
     * so tag must be non-null for the events that reach those checks.
     */
    private static StatisticsCallback buildStatEvent(MsgEntity entity, int event, long pushId, int type) {
        if (entity == null) return null;
        // Entities marked oldMsg are never reported, whatever the event.
        if (entity.oldMsg) return null;

        StatisticsCallback event2 = null;
        // 1: received, 2: exposed, 3: not exposed, 4: clicked
        switch (event) {
            case 1:
                // Only the received event is filtered by tag, for tags starting with "gfm:" or
                // equal to "sys_act"; exposed and clicked events for these tags are still
                // reported.
                if (entity.tag.startsWith("gfm:") || entity.tag.equals("sys_act"))
                    return null;
                event2 = new StatisticsCallback(KGCommonApplication.getContext(), StatisticsKeys.MSG_RECEIVED);
                event2.setFt("接收到消息");
                break;
            case 2:
                event2 = new StatisticsCallback(KGCommonApplication.getContext(), StatisticsKeys.MSG_EXPOSED);
                event2.setFt("曝光消息");
                break;
            case 3:
                event2 = new StatisticsCallback(KGCommonApplication.getContext(), StatisticsKeys.MSG_NOT_EXPOSED);
                event2.setFt("不曝光消息");
                break;
            case 4:
                event2 = new StatisticsCallback(KGCommonApplication.getContext(), StatisticsKeys.MSG_CLICKED);
                event2.setFt("点击消息");
                break;
        }
        // Event codes outside 1 to 4 leave event2 null, so nothing is reported.
        if (event2 == null) return null;

        event2.setIvar1("" + entity.msgid);
        if (TextUtils.equals("special", entity.tag) || TextUtils.equals("system", entity.tag)) {
            int jumptype = 0;
            try {
                // For these two tags, "jumptype" is read directly from the message JSON. A parse
                // failure or a missing key leaves it at 0.
                jumptype = new JSONObject(entity.message).optInt("jumptype", 0);
            } catch (JSONException e) {
            }
            event2.setSvar4("" + jumptype);
        } else if (TextUtils.equals("notification", entity.tag)
                || TextUtils.equals("online_horn", entity.tag)
                || entity.tag.startsWith("mchat:")
                || entity.tag.startsWith("singer:")
                || entity.tag.startsWith("chat2:")) {
            int jumptype = 0;
            try {
                // For these tags, "jump" holds a nested JSON string whose "type" is read. For
                // example, a message of {"jump":"{\"type\":3}"} gives svar4 "3". A missing jump
                // gives 0, and getInt throwing on a missing type is caught and also gives 0. Tags
                // outside both groups get no svar4.
                String sJump = new JSONObject(entity.message).optString("jump");
                if (!TextUtils.isEmpty(sJump)) {
                    jumptype = new JSONObject(sJump).getInt("type");
                }
            } catch (JSONException e) {
            }
            event2.setSvar4("" + jumptype);
        }
        // The common fields are the tag, push id, add time, a constant "1" and the message type,
        // all stored as strings.
        event2.setIvar2(entity.tag);
        event2.setIvar3("" + pushId);
        event2.setIvar4("" + entity.addtime);
        event2.setIvar5("1");
        event2.setIvar6("" + entity.msgtype);

        // reason why the message was not shown
        switch (type) {
            // The reason codes run from 1 to 21. A type of 0, or any value not listed, leaves
            // svar1 unset.
            case 1:
                event2.setSvar1("系统通知权限被禁止");
                break;
            case 2:
                event2.setSvar1("酷狗内设置通知权限被禁止");
                break;
            case 3:
                event2.setSvar1("消息中心在前台");
                break;
            case 4:
                event2.setSvar1("当前消息所在页面存在于页面栈中且不在栈顶");
                break;
            case 5:
                event2.setSvar1("酷群在前台收到其他酷群消息");
                break;
            case 6:
                event2.setSvar1("群聊消息且不在群内");
                break;
            case 7:
                event2.setSvar1("群聊消息在群聊内且设置免打扰");
                break;
            case 8:
                event2.setSvar1("酷狗内设置开播通知权限被禁止");
                break;
            case 9:
                event2.setSvar1("不识别的消息tag");
                break;
            case 10:
                event2.setSvar1("酷群开播通知且与当前播放的群相同");
                break;
            case 11:
                event2.setSvar1("pushtype禁止");
                break;
            case 12:
                event2.setSvar1("不接收陌生人的好友申请");
                break;
            case 13:
                event2.setSvar1("消息设置了免打扰");
                break;
            case 14:
                event2.setSvar1("不接收陌生人的私聊");
                break;
            case 15:
                event2.setSvar1("海外");
                break;
            case 16:
                event2.setSvar1("操作类消息");
                break;
            case 17:
                event2.setSvar1("被屏蔽的通用通知消息");
                break;
            case 18:
                event2.setSvar1("已展示了华为或小米的推送");
                break;
            case 19:
                event2.setSvar1("开播通知已经展示过");
                break;
            case 20:
                event2.setSvar1("短视频通知已经展示过");
                break;
            case 21:
                event2.setSvar1("本地数据库已经存在的消息");
                break;
        }
        // At this point the event has at least ft, ivar1 through ivar6, and possibly svar4 and
        // svar1 set.
        return event2;
    }

}
