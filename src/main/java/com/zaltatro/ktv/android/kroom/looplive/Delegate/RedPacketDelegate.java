/*
 * Fetches red-packet status for one user in a room and shows it in a RedPacketShowDialog. The
 * setters must be called before loadRedPacketStatus. userId and roomId are read when the request
 * is built, and all five values are read again when the dialog is filled in on success.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.view.View;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RedPacketStatusResult;
import com.zaltatro.ktv.android.kroom.request.RedPacketStatusRequest2;
import com.zaltatro.ktv.android.kroom.view.dialog.RedPacketShowDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class RedPacketDelegate extends KtvBaseDelegate {

    private String avatarUrl;
    private String userId;
    private String userName;
    private long roomId;
    private int sourceType;

    public RedPacketDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 加载红包状态
     */
    public void loadRedPacketStatus() {
        // Only delegates to fetchRedPacketStatus.
        fetchRedPacketStatus();
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        onRedPacketClosed();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }

    /**
     * Does nothing when no fragment is attached. Otherwise it starts the fragment's loading state
     * and sends the logged-in player id, the target userId and the roomId.
     */
    private void fetchRedPacketStatus() {
        final KtvBaseFragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        fragment.onLoadingStart();
        RedPacketStatusRequest2 redPacketStatusRequest2 = new RedPacketStatusRequest2(getActivity2());
        redPacketStatusRequest2.fetchRedPacketStatus(new RedPacketStatusRequest2.RedPacketStatusCallback() {
            @Override
            public void onSuccess(RedPacketStatusResult result) {
                // A new dialog is built on every successful load, so repeated loads open separate
                // dialogs. The progress dialog is dismissed only after the new dialog is shown.
                RedPacketShowDialog showDialog = new RedPacketShowDialog(getActivity2());
                showDialog.setRedPacketInfo(roomId, userId, userName, avatarUrl, sourceType);
                showDialog.setStatus(result);
                showDialog.show();
                fragment.dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                // On failure, the message from the server is shown as a toast and the loading
                // state ends. No dialog is opened.
                ToastUtils.show(getActivity2(), msg);
                fragment.dismissProgressDialog();
            }
        }, GlobalUser.getPlayerId(), userId, roomId);
    }

    public void onRedPacketClosed() {

    }

}
