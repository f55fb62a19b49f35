package com.zaltatro.ktv.android.findfriend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.invite.SendInviteSongInfo;
import com.zaltatro.dto.sing.invite.WholeInviteList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.WholeInviteList2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部约歌：所有用户发出的约歌（WholeInviteList2 的第一页），每行是作品名、歌手和发起人。
 */
public class WholeInviteSongFragment extends KtvBaseTitleFragment {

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
        getTitleBar().setTitle("全部约歌");
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        new WholeInviteList2(activity).getWholeInviteList(1, PAGE_SIZE, 0, new WholeInviteList2.WholeInviteListCallback() {
            @Override
            public void onSuccess(WholeInviteList result) {
                if (!isAlive()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (result != null && result.getList() != null) {
                    for (SendInviteSongInfo info : result.getList()) {
                        rows.add(info.getOpusName() + " - " + info.getSingerName() + "  " + info.getKtvOpusAuthorName());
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
