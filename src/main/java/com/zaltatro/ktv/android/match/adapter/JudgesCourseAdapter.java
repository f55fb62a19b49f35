package com.zaltatro.ktv.android.match.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.newsongs.JudgeDaySummary;
import com.zaltatro.dto.sing.song.newsongs.JudgeDaySummaryList;
import com.zaltatro.dto.sing.song.newsongs.JudgeVoteDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 评委历程: 每天一组(日期、评审数、猜中数), 展开是当天评过的作品与是否猜中。
 */
public class JudgesCourseAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<JudgeDaySummary> days = new ArrayList<JudgeDaySummary>();
    private long playerId;

    public JudgesCourseAdapter(Context context, Fragment fragment, ExpandableListView listView) {
        this.context = context;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setData(JudgeDaySummaryList list) {
        days.clear();
        if (list != null && list.getJudgeDaySummaryList() != null) {
            days.addAll(list.getJudgeDaySummaryList());
        }
    }

    public void release() {
        days.clear();
    }

    private List<JudgeVoteDetail> details(int group) {
        List<JudgeVoteDetail> list = days.get(group).getJudgeVoteDetailList();
        return list == null ? new ArrayList<JudgeVoteDetail>() : list;
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return details(groupPosition).size();
    }

    @Override
    public JudgeDaySummary getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public JudgeVoteDetail getChild(int groupPosition, int childPosition) {
        return details(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ktv_match_mvp_item, parent, false);
        JudgeDaySummary day = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.ktv_mvp_item_rank)).setText("");
        ((TextView) view.findViewById(R.id.ktv_mvp_item_title)).setText(day.getDate());
        ((TextView) view.findViewById(R.id.ktv_mvp_item_nickname)).setText("评审 " + day.getVoteNum() + " 次");
        ((TextView) view.findViewById(R.id.ktv_mvp_item_value)).setText("猜中 " + day.getWinNum());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ktv_match_mvp_item, parent, false);
        JudgeVoteDetail detail = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.ktv_mvp_item_rank)).setText("");
        ((TextView) view.findViewById(R.id.ktv_mvp_item_title)).setText(detail.getOpusName());
        ((TextView) view.findViewById(R.id.ktv_mvp_item_nickname)).setText(detail.getNickname());
        ((TextView) view.findViewById(R.id.ktv_mvp_item_value)).setText(detail.isWin() ? "猜中" : "未猜中");
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
