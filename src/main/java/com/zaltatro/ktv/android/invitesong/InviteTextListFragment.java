package com.zaltatro.ktv.android.invitesong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 约歌的文字列表页：标题、一列文字行和空视图；子类在 loadRows 里请求第一页，再交给 showRows 或 showFailure。
 */
public abstract class InviteTextListFragment extends KtvBaseTitleFragment {

    protected static final int PAGE_SIZE = 20;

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
        getTitleBar().setTitle(getPageTitle());
        emptyView = (TextView) view.findViewById(R.id.ktv_invite_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) view.findViewById(R.id.ktv_invite_list)).setAdapter(adapter);
        loadRows();
    }

    protected abstract String getPageTitle();

    protected abstract void loadRows();

    protected void showRows(List<String> rows) {
        if (!isAlive()) {
            return;
        }
        adapter.clear();
        adapter.addAll(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void showFailure() {
        if (isAlive()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
