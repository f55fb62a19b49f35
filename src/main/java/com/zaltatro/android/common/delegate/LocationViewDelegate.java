package com.zaltatro.android.common.delegate;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.List;

/**
 * 列表的"定位到正在播放"：按正在播放的歌在列表里的位置滚动过去。ListLocator 包着列表与它的适配器；
 * 滚动中、隐藏时不定位。
 */
public class LocationViewDelegate {

    public interface OnLocateListener {
        void onLocate(View view);
    }

    public static class ListLocator {
        final ListView listView;
        final BaseAdapter adapter;
        boolean scrolling;

        public ListLocator(ListView listView, BaseAdapter adapter) {
            this.listView = listView;
            this.adapter = adapter;
        }

        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }
    }

    private final ListLocator locator;
    private final OnLocateListener listener;
    private boolean hidden;
    private boolean hasMore = true;
    /** 正在播放的歌在列表里的位置，-1 为不在列表里 */
    private int playingIndex = -1;

    public LocationViewDelegate(ListLocator locator, OnLocateListener listener) {
        this.locator = locator;
        this.listener = listener;
    }

    public void init() {
        hidden = false;
    }

    public void hide() {
        hidden = true;
    }

    public void show() {
        hidden = false;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void onPlayingChanged(List<KGSong> songs) {
        updateLocation(songs);
    }

    public void updateLocation(List<KGSong> songs) {
        playingIndex = -1;
        for (int i = 0; songs != null && i < songs.size(); i++) {
            if (PlaybackServiceUtil.comparePlaySongAndInputSong(songs.get(i))) {
                playingIndex = i;
                return;
            }
        }
    }

    public void refreshLocation(List<KGSong> songs, boolean smooth, boolean force) {
        locatePlayingSong(songs, smooth, force, false);
    }

    public void locatePlayingSong(List<KGSong> songs, boolean smooth, boolean force, boolean fromUser) {
        updateLocation(songs);
        if (playingIndex < 0 || hidden || (locator.scrolling && !force)) {
            return;
        }
        int position = playingIndex + locator.listView.getHeaderViewsCount();
        if (smooth) {
            locator.listView.smoothScrollToPosition(position);
        } else {
            locator.listView.setSelection(position);
        }
    }
}
