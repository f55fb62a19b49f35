package com.zaltatro.android.app.minigame;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.framework.lifecycle.event.FragmentEvent;

import rx.Observable;

/**
 * Base of the mini-game pages: a delegate page with the common title bar, a loading bar (id
 * loading_bar) and a retry bar (id refresh_bar) in its layout.
 */
public abstract class GameBaseFragment extends DelegateFragment {

    /** Uses the common title bar of the page layout; initDelegates creates it. */
    public void initTitleBarView() {
        enableTitleDelegate();
    }

    /** Shows the page content: the loading and retry bars start hidden. */
    public void initContentView() {
        setBarVisible(R.id.loading_bar, false);
        setBarVisible(R.id.refresh_bar, false);
    }

    public void showLoading() {
        setBarVisible(R.id.loading_bar, true);
    }

    public void hideLoading() {
        setBarVisible(R.id.loading_bar, false);
    }

    /** Ends a subscription when the page stops, so no result reaches a page that has left. */
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return bindUntilEvent(FragmentEvent.STOP);
    }

    private void setBarVisible(int id, boolean visible) {
        View bar = findViewById(id);
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
