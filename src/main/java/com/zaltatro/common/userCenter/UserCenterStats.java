package com.zaltatro.common.userCenter;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 用户中心（好友、关注、粉丝）的点击统计，经 ums 通道上报：事件 id 为页面给的点击编号；
 * 带结果的点击以请求结果为值（成功 "0"，失败为错误码，没有回应 "-1"）。
 */
public class UserCenterStats {

    public static void trackClick(String clickId) {
        UmsAgent.trackEvent(KGCommonApplication.getContext(), clickId);
    }

    public static void trackClick(String clickId, FollowResult result) {
        String value = result == null ? "-1" : (result.isSuccess() ? "0" : String.valueOf(result.getErrorCode()));
        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), clickId, value);
    }
}
