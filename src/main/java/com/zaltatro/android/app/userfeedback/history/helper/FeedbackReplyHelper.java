package com.zaltatro.android.app.userfeedback.history.helper;

import android.content.Context;

import com.zaltatro.common.msgcenter.MsgCenterApi;

/**
 * 反馈的回复：客服的回复作为消息中心里feedback标签的消息到达，有未读的就是有新回复。
 */
public class FeedbackReplyHelper {

    /** 消息中心里反馈回复的标签 */
    public static final String MSG_TAG = "feedback";

    private static volatile FeedbackReplyHelper instance;

    public static FeedbackReplyHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackReplyHelper.class) {
                if (instance == null) {
                    instance = new FeedbackReplyHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasNewReply() {
        return MsgCenterApi.getUnreadCount(MSG_TAG) > 0;
    }

    /** 看过反馈记录后，回复都算已读 */
    public void markRead() {
        MsgCenterApi.setUnreadCount(MSG_TAG, 0);
    }
}
