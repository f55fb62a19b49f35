/*
 * A send-message task whose completion hooks report to the adapter: success marks the tapped row
 * invited, and failure shows the error message. InviteMessageListener builds it and runs it on a
 * background executor, so the adapter posts its UI work to the view.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.view.View;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.task.SendMsgTask;

class InviteMessageCallback extends SendMsgTask {
    final InviteMessageListener listener;
    final View view;

    InviteMessageCallback(InviteMessageListener inviteMessageListener, long receiverId, long senderId, String message, boolean flag, View view) {
        super(receiverId, senderId, message, flag);
        this.listener = inviteMessageListener;
        this.view = view;
    }

    @Override
    public void onSuccess(MsgEntity msgEntity, int msgType) {
        this.listener.adapter.onInviteSuccess(this.view);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        this.listener.adapter.showInviteFailure(this.view, errMsg);
    }
}
