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
import com.zaltatro.dto.sing.topic.TopicCenterList;
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.protocol.topic.TopicCenterPublisher;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 话题中心：列出最新的话题（第一页），点一个打开它的话题详情。
 */
public class TopicCenterFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private final List<VideoTopicInfo> topics = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private TopicCenterPublisher publisher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_topic_center_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("话题");
        ListView listView = (ListView) view.findViewById(R.id.ktv_topic_center_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_topic_center_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0 && position < topics.size()) {
                    VideoTopicInfo topic = topics.get(position);
                    startFragment(TopicDetailFragment.class,
                            TopicDetailFragment.createArguments(topic.getTalkId(), topic.getTalkTitle()));
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        publisher = new TopicCenterPublisher(this);
        publisher.subscribe(new Action1<ResponseData<TopicCenterList>>() {
            @Override
            public void call(ResponseData<TopicCenterList> response) {
                showTopics(response);
            }
        });
        load();
    }

    private void load() {
        emptyView.setVisibility(View.GONE);
        publisher.loadTopicCenter(1, PAGE_SIZE);
    }

    private void showTopics(ResponseData<TopicCenterList> response) {
        TopicCenterList data = response.getSource() == ResponseData.TYPE_DEFAULT ? response.getData() : null;
        if (data != null) {
            topics.clear();
            adapter.clear();
            if (data.getTalkList() != null) {
                for (VideoTopicInfo topic : data.getTalkList()) {
                    if (topic != null) {
                        topics.add(topic);
                        adapter.add("#" + topic.getTalkTitle() + "#");
                    }
                }
            }
        }
        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (publisher != null) {
            publisher.unsubscribe();
        }
        super.onDestroyView();
    }
}
