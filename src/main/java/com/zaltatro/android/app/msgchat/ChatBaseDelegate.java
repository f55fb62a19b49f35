package com.zaltatro.android.app.msgchat;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 聊天页上的一块控件（如输入栏），随页面回到前台与换肤更新。
 */
public abstract class ChatBaseDelegate {
    protected final DelegateFragment fragment;

    public ChatBaseDelegate(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onResume();

    public abstract void onSkinChanged();
}
