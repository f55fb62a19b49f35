package com.zaltatro.ktv.android.singer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.entity.SingerLocal;
import com.zaltatro.dto.sing.song.songs.RespSongSinger;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.kroom.request.SingerSongsRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.song.adapter.SongListAdapter;

import java.util.List;

/**
 * 一位歌手的歌曲列表: 参数 "SINGER_KEY" 为歌手 (SingerLocal: id 与名字), "DownloadOptionType" 交给列表的
 * 下载/演唱按钮, 点一行打开歌曲页 (同 "唱" 的列表). 按页 (每页 PAGE_SIZE 首) 向服务端取歌手的歌, 滑到底取下一页.
 */
public class SingerSongListFragment extends AbsSingerFragment {

    private static final int PAGE_SIZE = 50;

    private ListView listView;
    private TextView emptyView;
    private SongListAdapter adapter;
    private int singerId;
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_singer_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        SingerLocal singer = args != null ? (SingerLocal) args.getParcelable("SINGER_KEY") : null;
        singerId = singer != null ? singer.singerId : 0;
        getTitleBar().setTitle(singer != null ? singer.singerName : "歌手");

        listView = (ListView) view.findViewById(R.id.ktv_singer_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_singer_empty);
        adapter = new SongListAdapter(this);
        adapter.setOptionType(getDownloadOptionType(args));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> startFragment(SongDetailFragment.class,
                SongDetailFragment.buildArguments((Song) adapter.getItem(position), "1")));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        new SingerSongsRequest(getActivity()).fetchSingerSongs(singerId, page, PAGE_SIZE,
                new SingerSongsRequest.SingerSongsCallback() {
                    @Override
                    public void onSuccess(RespSongSinger result) {
                        loading = false;
                        if (!isAlive()) {
                            return;
                        }
                        List<Song> songs = result != null && result.getSongPager() != null
                                ? result.getSongPager().getSong() : null;
                        if (songs != null && !songs.isEmpty()) {
                            adapter.addData(songs);
                            page++;
                        }
                        hasMore = songs != null && songs.size() >= PAGE_SIZE;
                        showEmpty(adapter.getCount() == 0 ? "暂无歌曲" : null);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        loading = false;
                        if (isAlive() && adapter.getCount() == 0) {
                            showEmpty(reason);
                        }
                    }
                });
    }

    private void showEmpty(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
