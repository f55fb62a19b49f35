package com.zaltatro.android.app.minigame.achievement;

import com.zaltatro.android.app.minigame.post.PostEventFragment;
import com.zaltatro.common.environment.UserEnvironment;

/**
 * Deferred post action. Login is checked again here because the user may leave the login page
 * without logging in, in which case nothing opens.
 */
class GameLifeFragment$19$1 implements Runnable {
    final GameLifeFragment$19 outer;

    GameLifeFragment$19$1(GameLifeFragment$19 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (UserEnvironment.isLogin()) {
            PostEventFragment.start(this.outer.fragment);
        }

    }
}
