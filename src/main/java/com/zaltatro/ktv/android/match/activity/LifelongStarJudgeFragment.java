/*
 * Builds a two-tab swipe container whose tabs both show JudgeLevelListFragment and differ only in
 * their judgeLevelId argument. The page is titled with the hall-of-fame string.
 */
package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;

/**
 * 终身/明星评委
 */
public class LifelongStarJudgeFragment extends KtvSwipeFragmentContainer {
    @Override
    public void initArguments(Bundle savedInstanceState) {
        // The tab and card container ids are set before any tab is added.
        setTabViewIds(R.id.ktv_tab, R.id.ktv_card_fragment);
        Bundle args = new Bundle();
        int judgeLevelId = 7;
        args.putInt("judgeLevelId", judgeLevelId);
        String key = getString(R.string.ktv_jury_for_life);
        addTabFragment(key, JudgeLevelListFragment.class, args);

        // A new Bundle is created so that the second tab does not overwrite the first tab's
        // judgeLevelId.
        args = new Bundle();
        judgeLevelId = 8;
        args.putInt("judgeLevelId", judgeLevelId);
        key = getString(R.string.ktv_star_judges);
        addTabFragment(key, JudgeLevelListFragment.class, args);

        setParentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judge_kcard_center_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title bar is set up before its title is assigned.
        setupTitleBar();
        getTitleBar().setTitle(getString(R.string.ktv_judge_hall_of_fame));
    }
}
