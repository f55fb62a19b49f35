package com.zaltatro.android.app.minigame.home.tab.msglist.chat;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtils;

/** Helpers of the mini-game message lists. */
public class MsgChatUtils {

    /** Orders two times: negative when time is earlier than another, 0 when equal. */
    public static int compareTime(long time, long another) {
        return time < another ? -1 : (time == another ? 0 : 1);
    }

    /** Tells the user how a follow or unfollow ended: errcode 0 is success, anything else failed. */
    public static void showFollowResult(Context context, int errcode) {
        ToastUtils.show(context, errcode == 0 ? "操作成功" : "操作失败，请稍后重试");
    }
}
