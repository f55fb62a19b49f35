package com.zaltatro.common.useraccount.app.callback.base;

/**
 * 一个帐号流程走完了。
 */
public interface CompleteCallback {

    void onComplete();
}
