package com.zaltatro.common.useraccount;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/**
 * 帐号安全（SSA）弹窗的埋点：弹窗显示、点绑定手机、点绑定微信（编号接着 StatisticsKeys 的）。
 */
public class SsaTraceEvents {

    public static final EasyTraceEvents SSA_DIALOG_SHOW = new EasyTraceEvents(
            17129, "帐号安全", "曝光", "SSA_DIALOG_SHOW");
    public static final EasyTraceEvents SSA_BIND_PHONE_CLICK = new EasyTraceEvents(
            17130, "帐号安全", "点击", "SSA_BIND_PHONE_CLICK");
    public static final EasyTraceEvents SSA_BIND_WECHAT_CLICK = new EasyTraceEvents(
            17131, "帐号安全", "点击", "SSA_BIND_WECHAT_CLICK");

    public static StatisticsCallback createDialogShowEvent(Context context) {
        return new StatisticsCallback(context, SSA_DIALOG_SHOW);
    }

    public static StatisticsCallback createBindPhoneClickEvent(Context context) {
        return new StatisticsCallback(context, SSA_BIND_PHONE_CLICK);
    }

    public static StatisticsCallback createBindWeChatClickEvent(Context context) {
        return new StatisticsCallback(context, SSA_BIND_WECHAT_CLICK);
    }

    /**
     * 触发验证的请求所在的接口（地址的路径），没有地址时为空串
     */
    public static String getSourcePage(String verifyRequestUrl) {
        if (TextUtils.isEmpty(verifyRequestUrl)) {
            return "";
        }
        String path = Uri.parse(verifyRequestUrl).getPath();
        return path == null ? verifyRequestUrl : path;
    }
}
