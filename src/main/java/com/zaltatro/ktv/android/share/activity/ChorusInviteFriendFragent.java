package com.zaltatro.ktv.android.share.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player2.PlayerOpusListProtocol;

import java.util.Collections;
import java.util.List;

/**
 * 邀请好友来合唱自己的作品（参数 key_opus_id）：好友列表同分享给好友的页面，点一位就发合唱邀请，发成功后关掉页面。
 */
public class ChorusInviteFriendFragent extends ShareToFriendFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            opusId = getArguments().getLong("key_opus_id", 0);
        }
        ((TextView) view.findViewById(R.id.ktv_ktv_title_text)).setText("邀请好友合唱");
    }

    @Override
    protected void onFriendPicked(FriendItem friend) {
        showCancelableProgressDialog("请稍后...");
        List<Long> players = Collections.singletonList(Long.valueOf(friend.getUserId()));
        new PlayerOpusListProtocol(activity).requestPlayerOpusList(GlobalUser.getPlayerId(), opusId, players,
                new PlayerOpusListProtocol.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissProgressDialog();
                        ToastUtils.show(activity, "邀请已发出");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        dismissProgressDialog();
                        ToastUtils.show(activity, reason);
                    }
                });
    }
}
