/*
 * Routes the reply to a chat-room invite request back to the adapter that owns the tapped invite
 * button. Success marks that row invited, and failure shows the server's reason in a toast.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.view.View;

import com.zaltatro.common.msgcenter.protocol.KRoomAlertProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

class InviteChatCallback implements KRoomAlertProtocol.KRoomAlertCallback {
    final InviteChatListener listener;
    /**
     * The invite button that was tapped; the adapter reads its position tag and restyles it.
     */
    final View view;

    InviteChatCallback(InviteChatListener inviteChatListener, View view) {
        this.listener = inviteChatListener;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        this.listener.adapter.onInviteSuccess(this.view);
    }

    @Override
    public void onFailure(int code, String reason, ProtocolError protocolErr) {
        this.listener.adapter.showInviteFailure(this.view, reason);
    }
}
