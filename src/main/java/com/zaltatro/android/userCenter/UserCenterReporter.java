package com.zaltatro.android.userCenter;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 好友列表里关注/取消关注的结果上报（easytrace）。action：2 关注成功，1 取消关注成功，0 请求失败（不上报）；
 * sourceType 为该用户的来源，userId 为被操作的用户。
 */
public class UserCenterReporter {

    public static void report(int action, int sourceType, long userId) {
        if (action != 1 && action != 2) {
            return;
        }
        BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.CLICK_FOLLOW)
                .setSvar1(action == 2 ? "关注" : "取消关注")
                .setSvar2(String.valueOf(sourceType))
                .setFo(String.valueOf(userId)));
    }
}
