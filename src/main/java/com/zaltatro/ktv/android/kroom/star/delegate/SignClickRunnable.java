/*
 * Runs after login for the sign button: logs the sign click with the delegate's singer name, then
 * makes the delegate send the sign-in request.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import com.zaltatro.ktv.stat.UmsAgent;

class SignClickRunnable implements Runnable {
    final StarHeadRoomInfoDelegate delegate;

    SignClickRunnable(StarHeadRoomInfoDelegate delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public void run() {
        UmsAgent.trackEventWithOneParam(this.delegate.activity, "ktv_chatroom_room_sign_click", "1", this.delegate.singerName);
        this.delegate.requestSign();
    }
}
