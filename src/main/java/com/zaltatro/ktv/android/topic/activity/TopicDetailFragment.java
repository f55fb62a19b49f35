package com.zaltatro.ktv.android.topic.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.topic.TopicOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.topic.TopicOpusRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：标题是话题名（talkName），列出话题下的作品（第一页），点一个播放它。参数 talkId、talkName。
 */
public class TopicDetailFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private final List<OpusBaseInfo> opuses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private int talkId;

    public static Bundle createArguments(int talkId, String talkName) {
        Bundle bundle = new Bundle();
        bundle.putInt("talkId", talkId);
        bundle.putString("talkName", talkName);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_topic_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        talkId = args.getInt("talkId");
        String talkName = args.getString("talkName");
        getTitleBar().setTitle(talkName != null ? "#" + talkName + "#" : "话题");
        ListView listView = (ListView) view.findViewById(R.id.ktv_topic_opus_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_topic_opus_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0 && position < opuses.size()) {
                    OpusBaseInfo opus = opuses.get(position);
                    long owner = opus.getPlayer() != null ? opus.getPlayer().getPlayerId() : 0;
                    FragmentStartHelper.playOpusDefault(opus.getOpusId(), opus.getOpusName(), owner, opus.getOpusHash());
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOpuses();
            }
        });
        loadOpuses();
    }

    private void loadOpuses() {
        emptyView.setVisibility(View.GONE);
        new TopicOpusRequest(activity).fetch(talkId, 0, PAGE_SIZE, new TopicOpusRequest.TopicOpusCallback() {
            @Override
            public void onSuccess(TopicOpusInfo data, boolean fromCache) {
                if (!isAlive()) {
                    return;
                }
                opuses.clear();
                adapter.clear();
                if (data != null && data.getOpusList() != null) {
                    for (OpusBaseInfo opus : data.getOpusList()) {
                        if (opus != null) {
                            opuses.add(opus);
                            adapter.add(opus.getOpusName());
                        }
                    }
                }
                emptyView.setVisibility(opuses.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (isAlive()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
