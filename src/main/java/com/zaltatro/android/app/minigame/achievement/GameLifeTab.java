package com.zaltatro.android.app.minigame.achievement;

import android.view.View;

/** A tab page of the game life page: shows one user's part and hands its list to the scroll layout. */
public interface GameLifeTab {
    void bindUser(String kugouId, int tab);

    View getScrollableView();
}
