package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.invite.SendInviteSongList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.invitesong.adapter.ReceiveInviteSongAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.GetInviteSongListProtocol;

/**
 * 我收到的约歌：参数 playerId 收到的约歌记录（type 2），用约歌条目的列表显示。
 */
public class ReceiveInviteSongParentFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private ReceiveInviteSongAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("我收到的");
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ReceiveInviteSongAdapter(this);
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        long playerId = getArguments() == null ? 0 : getArguments().getLong("playerId");
        new GetInviteSongListProtocol(activity).requestInviteSongList(playerId, 2, 0, 0, PAGE_SIZE, new GetInviteSongListProtocol.InviteSongListCallback() {
            @Override
            public void onSuccess(SendInviteSongList result) {
                if (!isAlive()) {
                    return;
                }
                adapter.setList(result == null ? null : result.getList());
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (isAlive()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
