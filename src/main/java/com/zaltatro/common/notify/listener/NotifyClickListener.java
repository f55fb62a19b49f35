package com.zaltatro.common.notify.listener;

import android.content.Context;
import android.content.Intent;

/**
 * 点了通知栏里的一条通知：tag 为消息的 tag（不是消息通知时为空），notifyId 为通知 id，
 * intent 为通知带的意图（消息通知的 MsgEntity 在 "intent_msg_entity" 里）。
 */
public interface NotifyClickListener {
    void onNotifyClick(Context context, String tag, int notifyId, int code, Intent intent);
}
