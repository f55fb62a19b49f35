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
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.ShareToFriendProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 把作品（参数 opusId）或视频（参数 videoId）发给一位好友：列出好友，点一位就发私信分享，发成功后关掉页面。
 * PageType 是打开它的页面。
 */
public class ShareToFriendFragment extends KtvBaseFragment {

    private final List<FriendItem> friends = new ArrayList<FriendItem>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    protected long opusId;
    private int videoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_share_to_friend_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            opusId = args.getLong("opusId", 0);
            videoId = args.getInt("videoId", 0);
        }
        emptyView = (TextView) view.findViewById(R.id.ktv_share_friend_empty);
        ListView listView = (ListView) view.findViewById(R.id.ktv_share_friend_list);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onFriendPicked(friends.get(position));
            }
        });
        loadFriends();
    }

    private void loadFriends() {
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

    /** 点了一位好友：发私信分享。 */
    protected void onFriendPicked(FriendItem friend) {
        showCancelableProgressDialog("请稍后...");
        ShareToFriendProtocol.Callback callback = new ShareToFriendProtocol.Callback() {
            @Override
            public void onSuccess(Boolean result) {
                dismissProgressDialog();
                if (Boolean.TRUE.equals(result)) {
                    ToastUtils.show(activity, R.string.ktv_share_success);
                    finish();
                } else {
                    ToastUtils.show(activity, R.string.ktv_share_fail);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                dismissProgressDialog();
                ToastUtils.show(activity, reason);
            }
        };
        if (videoId > 0) {
            new ShareToFriendProtocol(activity).shareVideo(videoId, friend.getUserId(), callback);
        } else {
            new ShareToFriendProtocol(activity).shareOpus(opusId, friend.getUserId(), callback);
        }
    }
}
