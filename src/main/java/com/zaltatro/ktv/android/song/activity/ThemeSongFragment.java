package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.newsongs.ThemeInfo;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.dto.sing.song.songs.ThemeSongList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.ThemeSongListRequest;
import com.zaltatro.ktv.android.singer.activity.AbsSingerFragment;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;

/**
 * 主题歌曲：按 themeId 取一页主题下的歌曲，以唱的歌曲行列出（歌名、歌手、DownloadOptionType 所指的按钮）；标题是主题名（参数里没有时用返回的主题名）。
 */
public class ThemeSongFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private ListView songList;
    private TextView emptyView;
    private SongListAdapter adapter;

    /** 主题 id 在服务端是整数，有的入口以 long 传来。 */
    public static Bundle createArguments(long themeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("themeId", (int) themeId);
        return bundle;
    }

    public static Bundle createArguments(ThemeInfo themeInfo) {
        Bundle bundle = createArguments(themeInfo.getThemeType());
        bundle.putString("themeName", themeInfo.getThemeName());
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_theme_song_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        songList = (ListView) view.findViewById(R.id.ktv_theme_song_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_theme_song_empty);
        // the song rows of 唱's lists; their button does what the opener's DownloadOptionType asks (0 演唱 opens the
        // record page, 1 排麦 and 2 点歌 ask for the song in the K room that opened this page)
        final int optionType = AbsSingerFragment.getDownloadOptionType(getArguments());
        adapter = new SongListAdapter(this) {
            @Override
            protected int getSourceType() {
                return optionType;
            }
        };
        songList.setAdapter(adapter);
        songList.setOnItemClickListener((parent, row, position, id) -> startFragment(SongDetailFragment.class,
                SongDetailFragment.buildArguments((Song) adapter.getItem(position), "1")));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }
        });
        String themeName = getArguments() == null ? null : getArguments().getString("themeName");
        if (!TextUtils.isEmpty(themeName)) {
            getTitleBar().setTitle(themeName);
        }
        loadSongs();
    }

    private void loadSongs() {
        int themeId = getArguments() == null ? 0 : getArguments().getInt("themeId");
        emptyView.setVisibility(View.GONE);
        new ThemeSongListRequest(activity).requestThemeSongs(themeId, 1, PAGE_SIZE, new ThemeSongListRequest.ThemeSongCallback() {
            @Override
            public void onSuccess(ThemeSongList result) {
                if (!isAlive()) {
                    return;
                }
                showSongs(result);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (!isAlive()) {
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSongs(ThemeSongList result) {
        if (result == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        String themeName = getArguments() == null ? null : getArguments().getString("themeName");
        if (TextUtils.isEmpty(themeName) && !TextUtils.isEmpty(result.getThemeName())) {
            getTitleBar().setTitle(result.getThemeName());
        }
        adapter.setList(result.getSongList());
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
