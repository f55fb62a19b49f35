package com.zaltatro.ktv.android.event;

import android.os.Bundle;

public class SwitchTabEvent {
    private int target;
    public int tabIndex;
    public Bundle extras;

    public int getTarget() {
        return target;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public Bundle getExtras() {
        return extras;
    }

}
