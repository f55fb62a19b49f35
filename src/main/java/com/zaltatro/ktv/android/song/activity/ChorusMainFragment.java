package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.ChorusOpusInfoList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.ChorusOpusListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 合唱：第一页热门合唱作品，列出作品名与发起人；点一条播放该作品。
 */
public class ChorusMainFragment extends KtvBaseTitleFragment {

    protected static final int PAGE_SIZE = 20;

    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private final List<ChorusOpusInfo> opusList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_chorus_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle(getPageTitle());
        ListView listView = (ListView) view.findViewById(R.id.ktv_chorus_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_chorus_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0 && position < opusList.size()) {
                    ChorusOpusInfo opus = opusList.get(position);
                    long playerId = opus.getPlayer() == null ? 0 : opus.getPlayer().getPlayerId();
                    FragmentStartHelper.playOpusDefault(opus.getOpusId(), opus.getOpusName(), playerId, opus.getOpusHash());
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOpus();
            }
        });
        loadOpus();
    }

    protected String getPageTitle() {
        return "合唱";
    }

    /** 取第一页作品 */
    protected void requestOpus(ChorusOpusListRequest request, ChorusOpusListRequest.ChorusOpusListCallback callback) {
        request.requestHot(1, PAGE_SIZE, callback);
    }

    private void loadOpus() {
        emptyView.setVisibility(View.GONE);
        requestOpus(new ChorusOpusListRequest(activity), new ChorusOpusListRequest.ChorusOpusListCallback() {
            @Override
            public void onSuccess(ChorusOpusInfoList result) {
                if (!isAlive()) {
                    return;
                }
                opusList.clear();
                List<String> rows = new ArrayList<>();
                if (result != null && result.getList() != null) {
                    for (ChorusOpusInfo opus : result.getList()) {
                        opusList.add(opus);
                        String nickname = opus.getPlayer() == null ? "" : opus.getPlayer().getNickname();
                        rows.add(opus.getOpusName() + " - " + nickname);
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
