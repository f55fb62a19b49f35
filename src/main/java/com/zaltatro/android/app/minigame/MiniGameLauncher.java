package com.zaltatro.android.app.minigame;

import android.content.Context;

import com.zaltatro.android.app.miniapp.route.GameRouteEntity;
import com.zaltatro.android.app.minigame.entity.AppItem;
import com.zaltatro.common.utils.ToastUtils;

/**
 * Stand-in for the mini-game engine (outside code, not rebuilt): a game cannot be started here, so
 * launching one tells the user it is not available.
 */
public class MiniGameLauncher {

    public static void launch(Context context, AppItem game, GameRouteEntity route) {
        if (context == null || game == null) {
            return;
        }
        ToastUtils.show(context, "小游戏暂不可用：" + game.getName());
    }
}
