/*
 * Callback through which a LiveTypeInfo result is delivered to its listener.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import com.zaltatro.ktv.android.kroom.socket.entity.LiveTypeInfo;

public interface LiveTypeCallback {

    void onLiveTypeInfo(LiveTypeInfo liveTypeInfo);// 返回属性信息
}
