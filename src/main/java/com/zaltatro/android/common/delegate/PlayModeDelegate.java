package com.zaltatro.android.common.delegate;

import android.view.View;
import android.widget.ListAdapter;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面的"播放全部"：点了绑定的按钮，从头播放列表委托的列表里的全部歌曲。
 */
public class PlayModeDelegate {
    private final DelegateFragment fragment;

    public PlayModeDelegate(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public void bindPlayAllView(View view, final String sourcePath) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAll();
            }
        });
    }

    private void playAll() {
        ListDelegate listDelegate = fragment.getListDelegate();
        ListAdapter adapter = listDelegate == null ? null : listDelegate.getListView().getAdapter();
        List<KGSong> songs = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof KGSong) {
                songs.add((KGSong) adapter.getItem(i));
            }
        }
        if (songs.isEmpty()) {
            return;
        }
        PlaybackServiceUtil.playSongs(fragment.getContext(), songs.toArray(new KGSong[0]), 0, -3,
                Initiator.fromPageKey(fragment.getPageKey()), null);
    }
}
