package com.zaltatro.android.app.tabting.x.adapter;

import com.zaltatro.common.base.maincontainer.MainContainerEvent;

/**
 * The head row of the recommend list: it follows the tab's state so the adapter binds it only
 * while the tab is shown and the list is not scrolling.
 */
public class RecHeaderItem implements TabListener {
    private boolean shown;
    private boolean scrolling;

    public boolean isActive() {
        return shown && !scrolling;
    }

    @Override
    public void onMainContainerEvent(MainContainerEvent event) {
    }

    @Override
    public void notifyDelegatesScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public void notifyDelegatesScrolled() {
    }

    @Override
    public void notifyDelegatesTabSelected(int oldPosition, boolean needLoginCheck) {
    }

    @Override
    public void notifyDelegatesResume() {
        shown = true;
    }

    @Override
    public void notifyDelegatesShow() {
        shown = true;
    }

    @Override
    public void notifyDelegatesPause() {
        shown = false;
    }

    @Override
    public void notifyDelegatesHide() {
        shown = false;
    }
}
