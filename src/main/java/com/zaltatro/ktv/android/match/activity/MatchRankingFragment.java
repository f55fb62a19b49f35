/*
 * Shows the match ranking screen as a swipeable container with three tabs: the daily best list,
 * the MVP player list and the monthly history list. initArguments binds the tab strip and page
 * views and registers each tab's title and fragment class. The title is set only once the view
 * exists, and the screen has no menu.
 */
package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;

public class MatchRankingFragment extends KtvSwipeFragmentContainer {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_match_ranking_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title goes on the title delegate, because the view, and with it the title bar,
        // exists only after onCreateView.
        getTitleDelegate().setTitle(getString(R.string.ktv_match_pk_rank));
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
    }

    @Override
    public void initArguments(Bundle arguments) {
        setTabViewIds(R.id.ktvsecond_tab, R.id.ktvsecond_swipe_page);
        addTabFragment(getString(R.string.ktv_match_ranking_day_best), MvpDayListFragment.class);
        addTabFragment(getString(R.string.ktv_mvp_player_rank), MvpPlayerListFragment.class);
        addTabFragment(getString(R.string.ktv_match_ranking_history), MvpHistoryMonthFragment.class);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
}
