package com.zaltatro.common.utils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 升级检查的结果上报：事件名见UpdateEvents，值为1（是）或0（否）。
 */
public class UpdateTracker {

    public static void mark(String event, boolean value) {
        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), event, value ? "1" : "0");
    }
}
