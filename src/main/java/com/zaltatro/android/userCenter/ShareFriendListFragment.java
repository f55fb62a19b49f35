package com.zaltatro.android.userCenter;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.app.msgchat.ChatMsgSender;
import com.zaltatro.android.app.msgchat.bean.ChatParams;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.ktv.android.share.activity.ShareToFriendFragment;

/**
 * 把歌单或专辑（参数 list；shareType 4 为专辑，其余为歌单）发给一位好友：列出好友，点一位就发一条
 * 歌单/专辑分享私信，然后关掉页面。
 */
public class ShareFriendListFragment extends ShareToFriendFragment {

    private ShareList shareList;
    private int shareType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            shareList = args.getParcelable("list");
            shareType = args.getInt("shareType");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onFriendPicked(FriendItem friend) {
        if (shareList == null) {
            return;
        }
        ChatParams params = new ChatParams(UserEnvironment.getUserId(), friend.getUserId(), 0,
                shareList.getNickName(), 0, false, 0, "分享", 0);
        if (shareType == 4) {
            ChatMsgSender.sendShareAlt(params, shareList);
        } else {
            ChatMsgSender.sendShare(params, shareList);
        }
        ToastUtils.show(activity, "已发送");
        finish();
    }
}
