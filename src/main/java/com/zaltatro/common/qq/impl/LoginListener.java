package com.zaltatro.common.qq.impl;

import com.tencent.tauth.IUiListener;

/**
 * Listener for QQ login and user info requests: gives QQLogin the SDK listener that receives the
 * result.
 */
public interface LoginListener {

    IUiListener getUiListener();
}
