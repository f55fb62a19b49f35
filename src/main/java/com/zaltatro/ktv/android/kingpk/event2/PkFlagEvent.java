package com.zaltatro.ktv.android.kingpk.event2;

import com.zaltatro.ktv.android.common.event.KtvEvent;

public class PkFlagEvent extends KtvEvent {
    public int index;
    public boolean flag;
    public int value;
}
