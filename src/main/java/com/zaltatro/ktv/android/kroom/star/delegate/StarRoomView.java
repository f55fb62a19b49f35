package com.zaltatro.ktv.android.kroom.star.delegate;

/**
 * Gives the view live start and stop, mic enablement and mic refresh hooks.
 */
public interface StarRoomView {

    void onLiveStart();

    void onLiveStop();

    boolean isMicEnabled();

    void onMicRefresh();
}
