package com.zaltatro.android.app.tabting.x.adapter;

import com.zaltatro.common.base.maincontainer.MainContainerEvent;

/**
 * What a recommend tab hands on to the parts of its list (header, card delegates).
 */
public interface TabListener {
    void onMainContainerEvent(MainContainerEvent event);

    void notifyDelegatesScrolling(boolean scrolling);

    void notifyDelegatesScrolled();

    void notifyDelegatesTabSelected(int oldPosition, boolean needLoginCheck);

    void notifyDelegatesResume();

    void notifyDelegatesShow();

    void notifyDelegatesPause();

    void notifyDelegatesHide();
}
