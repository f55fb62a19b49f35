/*
 * A Runnable that posts a KtvLiveRoomEvent built with 293 and the dialog's currentPlayerId to the
 * default EventBus. The id is read when the task runs, not when it is created.
 */
package com.zaltatro.ktv.android.live.dialog;

import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;

import de.greenrobot.event.EventBus;

class HourRankGiftTask implements Runnable {
    final HourRankDialog dialog;

    HourRankGiftTask(HourRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {

        KtvLiveRoomEvent ktvLiveRoomEvent = new KtvLiveRoomEvent(293);
        ktvLiveRoomEvent.setPlayerId(dialog.currentPlayerId);
        EventBus.getDefault().post(ktvLiveRoomEvent);

    }
}
