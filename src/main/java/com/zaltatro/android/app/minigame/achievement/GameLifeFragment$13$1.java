package com.zaltatro.android.app.minigame.achievement;

import com.zaltatro.common.permission.Action;
import com.zaltatro.fanxing.core.common.utils.ToastHelper;

/**
 * Denied storage permission shows a toast and never opens the cover dialog.
 */
class GameLifeFragment$13$1 implements Action {
    final GameLifeFragment$13 outer;

    GameLifeFragment$13$1(GameLifeFragment$13 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(Object data) {
        ToastHelper.showToast(this.outer.fragment.getContext(), "没有存储权限", 0);
    }
}
