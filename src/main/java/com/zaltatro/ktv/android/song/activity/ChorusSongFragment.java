package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

/**
 * A song's chorus page (the song page's "sing chorus" button): the song's chorus ranking, whose
 * rows open the chorus opuses to sing along with. Arguments: the song under "SONG_FLAG".
 */
public class ChorusSongFragment extends KtvSwipeFragmentContainer {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_chorus_song_fragment, container, false);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        setTabViewIds(R.id.ktv_common_swipe_tab, R.id.ktv_common_swipe_page);
        setupTitleBar();
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        Song song = args.getParcelable("SONG_FLAG");
        getTitleBar().setTitle(song == null ? "合唱" : song.getSongName() + " 合唱");
        addTabFragment("合唱", ChorusRankingFragment.class, args);
        setCurrentTabIndex(0);
    }

    /**
     * The ranking loads once it is told it is shown (onStatusChanged); the tab's first selection came
     * before it had a view and only cleared its hidden flag, so it is told when the page first starts.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        KtvSwipeBaseFragment ranking = getFragmentByPosition(0);
        if (ranking != null) {
            ranking.reportPageSelected(true);
        }
    }
}
