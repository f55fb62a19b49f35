package com.zaltatro.ktv.android.event;

import java.util.List;

public class SwitchTabEvent {
    private int target;
    public int tabIndex;
    public List extras;

    public int getTarget() {
        return target;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public List getExtras() {
        return extras;
    }

}
