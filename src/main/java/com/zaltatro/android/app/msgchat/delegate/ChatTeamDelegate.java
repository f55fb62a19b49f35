package com.zaltatro.android.app.msgchat.delegate;

import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 组队消息（msgtype 260）：按文字消息显示信封里的提示语（alert）。
 */
public class ChatTeamDelegate extends ChatTextMsgDelegate {

    public ChatTeamDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
    }
}
