package com.zaltatro.ktv.android.findfriend.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.fanxing.common.entity.FanxingError;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendRequestManager;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

/**
 * 动态里"加好友"：setPlayer 给出作品的作者，init 写出"加 TA 为好友"，点"加好友"经
 * {@link FriendRequestManager#addFriend} 发出好友申请，结果用提示告诉用户。
 */
public class InviteFriendDialog extends com.zaltatro.ktv.android.dynamic.InviteFriendDialog {

    private final Activity activity;
    private final FriendRequestManager requestManager = new FriendRequestManager();
    private PlayerBase player;

    public InviteFriendDialog(Activity activity, KtvBaseFragment fragment) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    @Override
    public void init() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(activity);
        message.setTextColor(0xFF333333);
        message.setText("加 " + (player != null ? player.getNickname() : "") + " 为好友");
        root.addView(message);
        Button add = new Button(activity);
        add.setText("加好友");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                sendRequest();
            }
        });
        root.addView(add);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private void sendRequest() {
        if (player == null) {
            return;
        }
        FriendFansEntity friend = new FriendFansEntity();
        friend.uid = player.getPlayerId();
        friend.nickname = player.getNickname();
        requestManager.addFriend(friend, new ResultCallback<FriendFansEntity, FanxingError>() {
            @Override
            public void onSuccess(FriendFansEntity result) {
                ToastUtils.show(activity, "好友申请已发送");
            }

            @Override
            public void onFailure(FanxingError error) {
                ToastUtils.show(activity, error != null ? error.getMessage() : "操作失败");
            }
        });
    }
}
