package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.match.JudgeListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 评委殿堂里一个级别(参数 judgeLevelId)的评委列表: 昵称、胜率与评审场数。
 */
public class JudgeLevelListFragment extends KtvSwipeBaseFragment {

    private final List<JudgeInfo> judges = new ArrayList<JudgeInfo>();
    private ListView listView;
    private KtvEmptyView emptyView;
    private JudgeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judge_level_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.ktv_judge_level_list);
        emptyView = (KtvEmptyView) view.findViewById(R.id.ktv_judge_level_empty);
        adapter = new JudgeAdapter();
        listView.setAdapter(adapter);
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadJudges();
            }
        });
        loadJudges();
    }

    private void loadJudges() {
        emptyView.showLoading();
        int judgeLevelId = getArguments() == null ? 0 : getArguments().getInt("judgeLevelId");
        new JudgeListRequest(activity).request(judgeLevelId, new ResponseListener<JudgeListRequest.Result>() {
            @Override
            public void onSuccess(JudgeListRequest.Result result) {
                if (!isAlive()) {
                    return;
                }
                judges.clear();
                judges.addAll(result.getJudgeList());
                adapter.notifyDataSetChanged();
                if (judges.isEmpty()) {
                    emptyView.showEmpty();
                } else {
                    emptyView.hideAllView();
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                if (isAlive()) {
                    emptyView.showError();
                }
            }
        });
    }

    @Override
    public void onLazyLoad() {
        if (listView != null && listView.getChildCount() > 0) {
            listView.setSelection(0);
        }
    }

    private class JudgeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return judges.size();
        }

        @Override
        public JudgeInfo getItem(int position) {
            return judges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ktv_match_song_item, parent, false);
            }
            JudgeInfo judge = getItem(position);
            ((TextView) convertView.findViewById(R.id.ktv_match_song_name)).setText(judge.getNickname());
            ((TextView) convertView.findViewById(R.id.ktv_match_singer_name))
                    .setText("胜率 " + judge.getWinRate() + "%  评审 " + judge.getTotalNum() + " 场");
            return convertView;
        }
    }
}
