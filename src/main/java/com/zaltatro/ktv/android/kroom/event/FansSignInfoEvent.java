/*
 * BaseEvent subclass that pairs a boolean flag with a StarFansSignInfo object; the constructor
 * assigns both, and both remain public fields.
 */
package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 粉丝签到信息事件
 */
public class FansSignInfoEvent extends BaseEvent {

    public StarFansSignInfo fansInfo;

    public boolean flag;

    public FansSignInfoEvent(boolean flag, StarFansSignInfo info) {
        fansInfo = info;
        this.flag = flag;
    }
}
