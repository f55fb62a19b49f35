package com.zaltatro.ktv.android.invitesong;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.invite.SInviteCheckAccept;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.InviteCheckAccept;

/**
 * 约歌作品审核页：邀请人播放对方交来的作品，底部“审核作品”按钮选择采纳或不采纳（InviteCheckAccept）。
 * 受邀人打开（isFromReceiver）时只播放作品。
 */
public class PlayOpusCheckAcceptFragment extends PlayOpusFragment {

    /** 审核结果：采纳 */
    public static final int STATUS_ACCEPT = 1;
    /** 审核结果：不采纳 */
    public static final int STATUS_REJECT = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args == null || args.getBoolean("isFromReceiver", false)) {
            return content;
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(content);
        Button checkButton = new Button(inflater.getContext());
        checkButton.setText("审核作品");
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckDialog();
            }
        });
        root.addView(checkButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private void showCheckDialog() {
        DialogHelper.showConfirmDialog(getActivity(), "是否采纳这首作品？", "采纳", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                check(STATUS_ACCEPT);
            }
        }, "不采纳", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                check(STATUS_REJECT);
            }
        });
    }

    private void check(final int status) {
        Bundle args = getArguments();
        long inviteId = args.getLong("inviteId", 0L);
        long opusId = args.getLong("PLAY_OPUS_ID_KEY", 0L);
        new InviteCheckAccept(getActivity()).checkInviteAccept(GlobalUser.getPlayerId(), inviteId, opusId, "", status,
                new InviteCheckAccept.InviteCheckAcceptCallback() {
                    @Override
                    public void onSuccess(SInviteCheckAccept result) {
                        if (!isAlive()) {
                            return;
                        }
                        ToastUtils.show(getActivity(), status == STATUS_ACCEPT ? "已采纳作品" : "已拒绝作品");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            ToastUtils.show(getActivity(), reason);
                        }
                    }
                });
    }
}
