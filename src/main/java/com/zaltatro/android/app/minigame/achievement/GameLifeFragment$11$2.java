package com.zaltatro.android.app.minigame.achievement;

import com.zaltatro.android.app.miniapp.main.page.game.api.FollowEntity;
import com.zaltatro.android.app.miniapp.main.page.game.api.GameFollowApi;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.entity.StatisticsKeys;
import com.zaltatro.common.statistics.entity.task.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;

import java.io.IOException;

/**
 * Request step of the follow chain. It reads the relation that was in place when the request runs.
 */
class GameLifeFragment$11$2 implements rx.functions.Func1 {
    final GameLifeFragment$11 outer;

    GameLifeFragment$11$2(GameLifeFragment$11 outer) {
        this.outer = outer;
    }

    // Follows or unfollows the user depending on the current relation; returns the server error code, or -1.
    @Override
    public Object call(Object value) {
        Integer userId = (Integer) value;
        FollowEntity entity = null;

        c.b_2<FollowEntity> call;
        try {
            // Relation 1 or 3 means already followed, so the click unfollows. Any other value
            // follows, and only follows are counted in statistics.
            if (this.outer.fragment.relation != 1 && this.outer.fragment.relation != 3) {
                StatisticsTracker.track((StatisticsEvent) new StatisticsBuilder(KGCommonApplication.getContext(),
                        StatisticsKeys.GAME_LIFE_FOLLOW_CLICK));
                call = GameFollowApi.follow(userId.intValue());
            } else {
                call = GameFollowApi.unfollow(userId);
            }

            // An IOException or an empty body leaves entity null, which gives -1.
            entity = (FollowEntity) call.a().d();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return entity != null ? entity.getErrcode() : -1;
    }
}
