/*
 * Lets acceptInvite report back through a confirm or cancel call.
 */
package com.zaltatro.ktv.android.kingpk;

/**
 * 超级PK合唱 确认弹窗监听器
 */
public interface KingPkConfirmListener {

    void onConfirm();

    void onCancel();
}
