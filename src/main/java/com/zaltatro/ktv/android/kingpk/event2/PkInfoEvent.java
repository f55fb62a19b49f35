package com.zaltatro.ktv.android.kingpk.event2;

import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.ktv.android.common.event.KtvEvent;

public class PkInfoEvent extends KtvEvent {
    public KingPkInfo pkInfo;
    public boolean success;

    public PkInfoEvent(KingPkInfo pkInfo, boolean success) {
        this.pkInfo = pkInfo;
        this.success = success;
    }
}
