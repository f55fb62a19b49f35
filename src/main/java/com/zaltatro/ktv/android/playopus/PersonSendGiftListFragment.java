package com.zaltatro.ktv.android.playopus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.gift.PlayerSendList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.PlayerSendListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个作品上某位用户相关的礼物记录：参数 opusId、playerId 与标题，列出每件礼物与数量。
 */
public class PersonSendGiftListFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    public static Bundle buildArguments(long opusId, long playerId, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong("opusId", opusId);
        bundle.putLong("playerId", playerId);
        bundle.putString("title", title);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_invite_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString("title");
        getTitleBar().setTitle(TextUtils.isEmpty(title) ? "礼物" : title);
        final TextView emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        new PlayerSendListProtocol(activity).requestPlayerSendList(args.getLong("opusId"), args.getLong("playerId"), 1, PAGE_SIZE,
                new PlayerSendListProtocol.Callback() {
                    @Override
                    public void onSuccess(PlayerSendList result) {
                        if (!isAlive()) {
                            return;
                        }
                        List<String> rows = new ArrayList<>();
                        if (result != null && result.getGiftList() != null) {
                            for (Gift gift : result.getGiftList()) {
                                rows.add(gift.getName() + " x" + gift.getGiftCount());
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
