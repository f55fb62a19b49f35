/*
 * Confirm button of the personal-space dialog. It dismisses the dialog, then posts a KtvKRoomEvent
 * with code 855 on the default EventBus for its subscribers to act on; the event carries the
 * chosen viewer's id and the current room id.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.DialogInterface;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import de.greenrobot.event.EventBus;

class PersonalSpaceConfirmListener implements DialogInterface.OnClickListener {
    final ViewerClickListener listener;
    final long userId;

    PersonalSpaceConfirmListener(ViewerClickListener viewerClickListener, long userId) {
        this.listener = viewerClickListener;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        try {
            KtvKRoomEvent ktvKRoomEvent = new KtvKRoomEvent(855, Long.valueOf(this.userId));
            // A room id that does not parse as a long is sent as 0.
            ktvKRoomEvent.setRoomId(StringUtils.parseLong(this.listener.adapter.roomId, 0L));
            EventBus.getDefault().post(ktvKRoomEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
