package com.zaltatro.ktv.android.kroom.star.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kroom.star.delegate.StarAudienceDelegate;

/**
 * 明星聊天室页 (由 StarChatContainerFragment 放进容器): 参数 room_id 为房间, 记在静态的 roomId 里
 * (聊天室里送礼、粉丝榜等按它标房间). 页上有房间的观众列表 (StarAudienceDelegate: 人数、观众, 点入口进粉丝榜).
 * 明星房的直播引擎 (StarRoomLiveDelegate) 不在本构建里.
 */
public class StarChatRoomFragment extends KtvBaseFragment {

    /** 当前 (最近打开) 的明星聊天室 */
    public static long roomId;

    private StarAudienceDelegate audienceDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_star_chat_room_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        roomId = args != null ? args.getLong("room_id", 0L) : 0L;
        TextView title = (TextView) view.findViewById(R.id.ktv_star_chat_room_title);
        title.setText("明星聊天室 " + roomId);

        audienceDelegate = new StarAudienceDelegate(this);
        addDelegate(audienceDelegate);
        audienceDelegate.setView(view);
        audienceDelegate.updateRoom(roomId, true);
        audienceDelegate.setRoomName(title.getText().toString());
        audienceDelegate.loadOnce();
    }
}
