package com.zaltatro.android.app.minigame.achievement;

import com.zaltatro.common.permission.Action;

/**
 * Granted permission opens the same cover dialog as when the permission was already held.
 */
class GameLifeFragment$13$2 implements Action {
    final GameLifeFragment$13 outer;

    GameLifeFragment$13$2(GameLifeFragment$13 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(Object data) {
        this.outer.fragment.showCoverDialog();
    }
}
