package com.zaltatro.android.app.minigame.achievement;

import android.view.View;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;

/**
 * The "动态" tab of the game life page: the web page of the user's moments, whose address (web_url)
 * already names the user.
 */
public class GameLifeEventFragment extends KGFelxoWebFragment implements GameLifeTab {

    @Override
    public void bindUser(String kugouId, int tab) {
        // The page loaded from web_url already shows this user.
    }

    @Override
    public View getScrollableView() {
        return getWebView();
    }
}
