package com.zaltatro.ktv.android.event.model;

public class SearchTabSwitchEvent {
    private int tabIndex;

    public int getTabIndex() {
        return tabIndex;
    }

}
