package com.zaltatro.android.app.msgchat.delegate;

import android.view.View;

/**
 * 私信列表里消息条目的点击回调：点一条消息，或点"重试"重新拉取
 */
public interface ChatMsgHelper {

    void onItemClick(View view, Object args);

    void onRetry();
}
