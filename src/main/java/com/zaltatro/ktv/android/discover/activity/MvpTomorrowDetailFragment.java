package com.zaltatro.ktv.android.discover.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.MatchBestSongInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;

import java.util.Collections;

/**
 * 每日金曲推荐的一首: 参数 songInfo(MatchBestSongInfo)。标题是歌名, 正文是演唱的选手与原唱,
 * 点正文播放这首作品(作品播放页)。
 */
public class MvpTomorrowDetailFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judge_info_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        final MatchBestSongInfo songInfo = getArguments() == null ? null
                : (MatchBestSongInfo) getArguments().getParcelable("songInfo");
        TextView text = (TextView) view.findViewById(R.id.ktv_judge_page_text);
        if (songInfo == null) {
            getTitleBar().setTitle("每日金曲推荐");
            return;
        }
        getTitleBar().setTitle(songInfo.getSongName());
        text.setText("演唱: " + songInfo.getKtvOpusAuthorName()
                + (songInfo.getSingerName() == null ? "" : "\n原唱: " + songInfo.getSingerName()));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putLong("PLAY_OPUS_ID_KEY", songInfo.getOpusId());
                data.putString("PLAY_OPUS_NAME_KEY", songInfo.getSongName());
                data.putString("PLAY_OPUS_HASH_KEY", songInfo.getKtvOpusHash());
                data.putLong("PLAY_OWNER_ID_KEY", songInfo.getKtvOpusAuthorId());
                data.putInt("PLAY_OPUS_FROM_TYPE", 0);
                OpusPlaybackHelper.playOpusesFrom(activity, Collections.singletonList(songInfo), 0);
                startFragment(PlayOpusFragment.class, data);
            }
        });
    }
}
