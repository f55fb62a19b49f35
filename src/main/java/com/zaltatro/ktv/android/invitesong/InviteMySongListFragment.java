package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.invite.CanSingSong;
import com.zaltatro.dto.sing.invite.SCanSingSong;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.CanSingSongPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 常唱歌曲：当前用户设为别人可以向他约唱的歌，显示歌名与歌手。
 */
public class InviteMySongListFragment extends KtvBaseTitleFragment {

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
        getTitleBar().setTitle("常唱歌曲");
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        new CanSingSongPage(activity).getCanSingSongPage(GlobalUser.getPlayerId(), 1, PAGE_SIZE, new CanSingSongPage.CanSingSongPageCallback() {
            @Override
            public void onSuccess(SCanSingSong result) {
                if (!isAlive()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (result != null && result.getSongList() != null) {
                    for (CanSingSong song : result.getSongList()) {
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
}
