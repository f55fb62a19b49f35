package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.invite.SendInviteSongInfo;
import com.zaltatro.dto.sing.invite.SendInviteSongList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.GetInviteSongListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发出的约歌：参数 playerId 的发出记录（type 1），每条显示约的歌与歌手。
 */
public class SendInviteSongParentFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("我发出的");
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        long playerId = getArguments() == null ? 0 : getArguments().getLong("playerId");
        new GetInviteSongListProtocol(activity).requestInviteSongList(playerId, 1, 0, 0, PAGE_SIZE, new GetInviteSongListProtocol.InviteSongListCallback() {
            @Override
            public void onSuccess(SendInviteSongList result) {
                if (!isAlive()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (result != null && result.getList() != null) {
                    for (SendInviteSongInfo info : result.getList()) {
                        rows.add(info.getOpusName() + " - " + info.getSingerName());
                    }
                }
                adapter.clear();
                adapter.addAll(rows);
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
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
