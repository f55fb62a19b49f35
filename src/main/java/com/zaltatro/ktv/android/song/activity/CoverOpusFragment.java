package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.song.helper.AppDownloadNotification;
import com.zaltatro.ktv.android.song.helper.CoverOpusListDelegate;

/**
 * 翻唱作品页：参数 SONG_FLAG 的歌，推荐的翻唱作品格子由 CoverOpusListDelegate 加载；
 * 格子里的排行榜入口打开这首歌的详情页（作品排行）。列表滚动时标题随头部滚出渐显。
 */
public class CoverOpusFragment extends KtvBaseTitleFragment implements AppDownloadNotification {

    private Song song;
    private CoverOpusListDelegate listDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_cover_opus_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        song = getArguments() != null ? (Song) getArguments().getParcelable("SONG_FLAG") : null;
        getTitleBar().setTitle(song != null ? song.getSongName() : "翻唱");
        TextView songName = (TextView) view.findViewById(R.id.ktv_cover_opus_song_name);
        songName.setText(song != null ? song.getSongNameWithTag() : "");
        listDelegate = new CoverOpusListDelegate(this, view,
                (KtvEmptyView) view.findViewById(R.id.ktv_cover_opus_emptyview),
                (KtvPTRGridListView) view.findViewById(R.id.ktv_cover_opus_list), songName);
        listDelegate.setScrollCallback(this);
        addDelegate(listDelegate);
        listDelegate.loadPage(0);
    }

    /** 打开这首歌的作品排行 */
    public void showBillboard() {
        if (song != null) {
            startFragment(SongDetailFragment.class, SongDetailFragment.buildArguments(song, "2"));
        }
    }

    @Override
    public void onHeaderScroll(float ratio) {
        if (getTitleBar() != null && getTitleBar().getTitleText() != null) {
            getTitleBar().getTitleText().setAlpha(ratio);
        }
    }

    @Override
    public void onExit() {
        finish();
    }
}
