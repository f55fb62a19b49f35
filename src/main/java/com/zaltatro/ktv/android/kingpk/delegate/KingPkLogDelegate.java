package com.zaltatro.ktv.android.kingpk.delegate;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.KtvLog;

/**
 * 斗歌流程日志：页面把心跳、消息等流程记录交给它，写入KTV日志
 */
public class KingPkLogDelegate extends KtvBaseDelegate {
    public KingPkLogDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void appendLog(String message) {
        KtvLog.debug("KingPkLog", message);
    }
}
