/*
 * Receives the loaded KtvModule and opens the tapped room through its KTV target. It reads the
 * room id from the listener's entry and the source flag from the listener's adapter.
 */
package com.zaltatro.ktv.android.song.adapter;

import com.zaltatro.ktv.framework.common.KtvModule;

import rx.functions.Action1;

class RoomJumpCallback implements Action1<KtvModule> {

    final RoomGuideClickListener guideListener;

    RoomJumpCallback(RoomGuideClickListener guideListener) {
        this.guideListener = guideListener;
    }

    @Override
    public void call(KtvModule ktvModule) {
        gotoRoom(ktvModule);
    }

    public void gotoRoom(KtvModule ktvModule) {
        // The fragment is checked again because the callback can run after the click, once the
        // module has loaded.
        if (guideListener.adapter.fragment != null) {
            // The last source argument is "16" for rooms reached from search and "17" otherwise.
            ktvModule.getKtvTarget()
                    .gotoRoomFragment(guideListener.adapter.fragment, guideListener.focus.getRoom_id(), null,
                            1, null, 1,
                            guideListener.adapter.fromSearch ? "16" : "17",
                            null);
        }
    }
}
