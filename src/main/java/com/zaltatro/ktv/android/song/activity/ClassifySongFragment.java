package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.songs.ClassifySongList;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.ClassifySongListRequest;
import com.zaltatro.ktv.android.singer.activity.AbsSingerFragment;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;

/**
 * 分类歌曲：按 tagId 分页（每页 PAGE_SIZE 首，滑到底取下一页）取分类标签下的歌曲，以唱的歌曲行列出（歌名、歌手、DownloadOptionType 所指的按钮）；标题是标签名（参数里没有时用返回的标签名）。
 */
public class ClassifySongFragment extends KtvBaseTitleFragment {

    private static final int PAGE_SIZE = 20;

    private ListView songList;
    private TextView emptyView;
    private SongListAdapter adapter;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    public static Bundle buildArguments(int tagId, String tagName) {
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tagId);
        bundle.putString("tagName", tagName);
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
        songList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadSongs();
                }
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }
        });
        String tagName = getArguments() == null ? null : getArguments().getString("tagName");
        if (!TextUtils.isEmpty(tagName)) {
            getTitleBar().setTitle(tagName);
        }
        loadSongs();
    }

    private void loadSongs() {
        int tagId = getArguments() == null ? 0 : getArguments().getInt("tagId");
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        emptyView.setVisibility(View.GONE);
        new ClassifySongListRequest(activity).request(tagId, page, PAGE_SIZE, new ClassifySongListRequest.ClassifySongCallback() {
            @Override
            public void onSuccess(ClassifySongList result) {
                loading = false;
                if (!isAlive()) {
                    return;
                }
                showSongs(result);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                loading = false;
                if (!isAlive()) {
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSongs(ClassifySongList result) {
        if (result == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        String tagName = getArguments() == null ? null : getArguments().getString("tagName");
        if (TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(result.getTagName())) {
            getTitleBar().setTitle(result.getTagName());
        }
        adapter.addData(result.getSongList());
        if (result.getSongList() != null && !result.getSongList().isEmpty()) {
            page++;
        }
        hasMore = result.getSongList() != null && result.getSongList().size() >= PAGE_SIZE;
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
