package com.zaltatro.android.app.msgchat.delegate;

import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 邀请消息（msgtype 261）：按文字消息显示信封里的提示语（alert）。
 */
public class ChatInviteDelegate extends ChatTextMsgDelegate {

    public ChatInviteDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
    }
}
