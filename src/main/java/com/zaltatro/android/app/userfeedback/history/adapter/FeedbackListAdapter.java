package com.zaltatro.android.app.userfeedback.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.android.app.userfeedback.history.entity.FeedbackMessage;
import com.zaltatro.common.utils.DateUtils2;

import java.util.List;

/**
 * 反馈详情页的消息列表：每行是消息内容，下面一行是谁发的（我/客服）和时间。列表就是页面的消息表本身。
 */
public class FeedbackListAdapter extends BaseAdapter {

    private final List<FeedbackMessage> messages;

    public FeedbackListAdapter(List<FeedbackMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public FeedbackMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        FeedbackMessage m = getItem(position);
        ((TextView) v.findViewById(android.R.id.text1)).setText(m.getContent());
        ((TextView) v.findViewById(android.R.id.text2)).setText((m.isReply() ? "客服 " : "我 ")
                + DateUtils2.format("yyyy-MM-dd HH:mm", m.getTime()));
        return v;
    }
}
