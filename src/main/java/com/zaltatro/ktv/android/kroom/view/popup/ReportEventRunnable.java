/*
 * Posts a KtvKRoomEvent with code 856 on the default EventBus, carrying the popup's userId and
 * roomId. Both values are read when run executes, not when report was tapped.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import de.greenrobot.event.EventBus;

class ReportEventRunnable implements Runnable {
    final ReportClickListener reportListener;

    ReportEventRunnable(ReportClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void run() {
        KtvKRoomEvent roomEvent = new KtvKRoomEvent(856, Long.valueOf(this.reportListener.popup.userId));
        roomEvent.setRoomId(this.reportListener.popup.roomId);
        EventBus.getDefault().post(roomEvent);
    }
}
