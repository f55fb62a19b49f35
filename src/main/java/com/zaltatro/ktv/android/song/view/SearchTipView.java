package com.zaltatro.ktv.android.song.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.protocol.kugou.entity.SearchTipEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的联想词列表：放在搜索结果区的上方，有联想词时显示。点一个联想词，把它（key、输入的关键字
 * inputKeyword、序号 hintIndex）用消息 4 交给页面的 Handler.Callback 去搜索。
 */
public class SearchTipView extends KtvBaseDelegate {

    public static final int MSG_TIP_SELECTED = 4;

    private final Handler.Callback callback;
    private final ListViewCompat listView;
    private final ArrayAdapter<String> adapter;
    private final List<SearchTipEntity> tips = new ArrayList<>();
    private String keyword;

    public SearchTipView(KtvBaseFragment fragment, Handler.Callback callback, View root) {
        super(fragment);
        this.callback = callback;
        listView = new ListViewCompat(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTipClick(position);
            }
        });
        SearchHistoryView.addAboveResults(root, listView);
        setView(listView);
    }

    private void onTipClick(int position) {
        if (position < 0 || position >= tips.size() || callback == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_TIP_SELECTED;
        Bundle data = new Bundle();
        data.putString("key", tips.get(position).getHintInfo());
        data.putString("inputKeyword", keyword);
        data.putInt("hintIndex", position + 1);
        msg.setData(data);
        callback.handleMessage(msg);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setTipList(List<SearchTipEntity> list) {
        tips.clear();
        adapter.clear();
        if (list != null) {
            for (SearchTipEntity tip : list) {
                if (tip != null && tip.getHintInfo() != null) {
                    tips.add(tip);
                    adapter.add(tip.getHintInfo());
                }
            }
        }
        listView.setVisibility(tips.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 清掉联想词并收起列表 */
    public void clear() {
        tips.clear();
        adapter.clear();
        listView.setVisibility(View.GONE);
    }

    public ListViewCompat getListView() {
        return listView;
    }
}
