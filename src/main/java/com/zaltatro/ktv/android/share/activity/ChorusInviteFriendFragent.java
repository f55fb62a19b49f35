package com.zaltatro.ktv.android.share.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.FriendListApi;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player2.PlayerOpusListProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请好友来合唱自己的作品（参数 key_opus_id）：列出好友，点一位就发合唱邀请，发成功后关掉页面。
 */
public class ChorusInviteFriendFragent extends KtvBaseFragment {

    private final List<FriendItem> friends = new ArrayList<FriendItem>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private long opusId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_share_to_friend_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            opusId = getArguments().getLong("key_opus_id", 0);
        }
        ((TextView) view.findViewById(R.id.ktv_ktv_title_text)).setText("邀请好友合唱");
        emptyView = (TextView) view.findViewById(R.id.ktv_share_friend_empty);
        ListView listView = (ListView) view.findViewById(R.id.ktv_share_friend_list);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                invite(friends.get(position));
            }
        });
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final FriendListResult result = new FriendListApi().fetchFriends(0);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showFriends(result);
                    }
                });
            }
        });
    }

    private void showFriends(FriendListResult result) {
        if (!isAdded()) {
            return;
        }
        friends.clear();
        adapter.clear();
        if (result != null && result.getStatus() == 1 && result.getFriendList() != null) {
            for (FriendItem item : result.getFriendList()) {
                if (item != null) {
                    friends.add(item);
                    adapter.add(item.getNickName());
                }
            }
        }
        emptyView.setText(result == null || result.getStatus() != 1 ? "好友列表加载失败" : "还没有好友");
        emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void invite(FriendItem friend) {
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
