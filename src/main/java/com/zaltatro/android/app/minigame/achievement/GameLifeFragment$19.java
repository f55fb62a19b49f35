package com.zaltatro.android.app.minigame.achievement;

import android.view.View;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.minigame.home.PendingActionEvent;
import com.zaltatro.android.app.minigame.post.PostEventFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.statistics.entity.StatisticsKeys;
import com.zaltatro.common.statistics.entity.task.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;

import de.greenrobot.event.EventBus;

/**
 * Post icon handler; the icon is visible only on the owner's page.
 */
class GameLifeFragment$19 implements View.OnClickListener {
    final GameLifeFragment fragment;

    GameLifeFragment$19(GameLifeFragment fragment) {
        this.fragment = fragment;
    }

    public void onPostClick(View v) {
        // Every tap is counted, whether logged in or not.
        StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                StatisticsKeys.GAME_LIFE_POST_CLICK));
        if (!UserEnvironment.isLogin()) {
            // When logged out, the login page opens and opening the post page is deferred.
            NavigationUtils.startLoginFragment(this.fragment.getContext(), "其他");
            // Open the post page once the login has finished.
            EventBus.getDefault().post(new PendingActionEvent(new GameLifeFragment$19$1(this)));
        } else {
            PostEventFragment.start(this.fragment);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }

        this.onPostClick(v);
    }
}
