package com.zaltatro.ktv.android.record.event;

/**
 * 带多个参数的BusEvent，参数按顺序放在objs里。
 */
public class ParamBusEvent extends BusEvent {

    public ParamBusEvent(int event, Object[] objs) {
        super(event, objs);
    }
}
