package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.invite.CanSingSong;
import com.zaltatro.dto.sing.invite.SCanSingSong;
import com.zaltatro.dto.sing.invite.SInviteSongResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.invitesong.entity.InviteSongInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.CanSingSongPage;
import com.zaltatro.ktv.android.protocol.invite.SendInviteProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 向一位用户约歌：列出他的常唱歌曲，点一首就向他发出约唱。参数 inviteSongInfo 带被约的用户 id（songId 字段）。
 */
public class InviteSongFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private final List<CanSingSong> songs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private long playerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("约歌");
        InviteSongInfo info = getArguments() == null ? null : (InviteSongInfo) getArguments().getParcelable("inviteSongInfo");
        playerId = info == null ? 0 : info.getSongId();
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) view.findViewById(R.id.ktv_invite_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                sendInvite(songs.get(position));
            }
        });
        new CanSingSongPage(activity).getCanSingSongPage(playerId, 1, PAGE_SIZE, new CanSingSongPage.CanSingSongPageCallback() {
            @Override
            public void onSuccess(SCanSingSong result) {
                if (!isAlive()) {
                    return;
                }
                songs.clear();
                List<String> rows = new ArrayList<>();
                if (result != null && result.getSongList() != null) {
                    for (CanSingSong song : result.getSongList()) {
                        songs.add(song);
                        rows.add(song.getSongName() + " - " + song.getSingerName());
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

    private void sendInvite(CanSingSong song) {
        new SendInviteProtocol(activity).requestInvite(GlobalUser.getPlayerId(), playerId, (int) song.getSongId(), 0, 0, "",
                0, null, new SendInviteProtocol.InviteCallback() {
                    @Override
                    public void onSuccess(SInviteSongResult result) {
                        if (!isAlive()) {
                            return;
                        }
                        ToastUtils.show(activity, "约歌已发出");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            ToastUtils.show(activity, reason);
                        }
                    }
                });
    }
}
