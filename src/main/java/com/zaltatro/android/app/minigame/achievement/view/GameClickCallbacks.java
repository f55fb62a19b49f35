package com.zaltatro.android.app.minigame.achievement.view;

import com.zaltatro.android.app.minigame.entity.AppItem;

/** Callbacks of the game lists. */
public class GameClickCallbacks {

    public interface OnGameClickListener {
        void onGameClick(int sourceType, int id, AppItem game);
    }
}
