package com.zaltatro.android.app.minigame.achievement;

import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.entity.StatisticsKeys;
import com.zaltatro.common.statistics.entity.task.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;

/**
 * Cover image tap handler.
 */
class GameLifeFragment$13 implements View.OnClickListener {
    final GameLifeFragment fragment;

    GameLifeFragment$13(GameLifeFragment fragment) {
        this.fragment = fragment;
    }

    public void onCoverClick(View v) {
        // On a visitor's page the tap does nothing beyond click tracking.
        if (this.fragment.isSelf) {
            StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                    StatisticsKeys.GAME_LIFE_COVER_CLICK));
            // Both storage read and write are required. If either is missing, both are requested,
            // and the dialog opens only once they are granted.
            String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (KGPermission.hasPermissions(this.fragment.getContext(), permission)) {
                this.fragment.showCoverDialog();
            } else {
                KGPermission.with(this.fragment.getContext()).runtime().permission(permission)
                        .onGranted(new GameLifeFragment$13$2(this)).onDenied(new GameLifeFragment$13$1(this)).start();
            }
        }

    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }

        this.onCoverClick(v);
    }
}
