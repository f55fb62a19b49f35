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
import com.zaltatro.dto.sing.song.newsongs.RespHisTheme;
import com.zaltatro.dto.sing.song.newsongs.ThemeInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.ThemeListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表：取第一页热门主题，列出主题名；点一个主题打开它的歌曲（ThemeSongFragment）。
 */
public class ThemeListFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 50;

    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private final List<ThemeInfo> themes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_theme_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("主题");
        ListView themeList = (ListView) view.findViewById(R.id.ktv_theme_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_theme_list_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        themeList.setAdapter(adapter);
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0 && position < themes.size()) {
                    startFragment(ThemeSongFragment.class, ThemeSongFragment.createArguments(themes.get(position)));
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadThemes();
            }
        });
        loadThemes();
    }

    private void loadThemes() {
        emptyView.setVisibility(View.GONE);
        new ThemeListRequest(activity).request(PAGE_SIZE, 1, new ThemeListRequest.ThemeCallback() {
            @Override
            public void onSuccess(RespHisTheme result) {
                if (!isAlive()) {
                    return;
                }
                themes.clear();
                List<String> rows = new ArrayList<>();
                if (result != null && result.getThemeInfo() != null) {
                    for (ThemeInfo theme : result.getThemeInfo()) {
                        themes.add(theme);
                        rows.add(theme.getThemeName());
                    }
                }
                adapter.clear();
                adapter.addAll(rows);
                emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg, ProtocolError protocolError) {
                if (isAlive()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
