package com.zaltatro.android.chatui.delegate;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.delegate.ChatMsgHelper;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;

/**
 * 私信界面里一种消息的显示：持有列表的 adapter 和条目点击回调（ChatMsgHelper）。
 */
public abstract class BaseChatDelegate<T extends MsgEntityBaseForUI> extends BaseMsgDelegate<T> {

    protected final Context context;
    protected final ChatMsgAdapter adapter;
    protected ChatMsgHelper msgHelper;

    public BaseChatDelegate(Context context, ChatMsgAdapter adapter, ChatMsgHelper msgHelper) {
        this.context = context;
        this.adapter = adapter;
        this.msgHelper = msgHelper;
    }

    public void setMsgHelper(ChatMsgHelper msgHelper) {
        this.msgHelper = msgHelper;
    }

    public static class BaseViewHolder extends BaseMsgDelegate.MsgViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }
    }
}
