/*
 * Handles a tap on a K-room item. It records the click and then loads the "kroomguideAdapter"
 * second module with the fragment's activity. When the module is delivered, RoomJumpCallback opens
 * the room, and any error goes to ErrorAction. It relies on the adapter's fragment being non-null,
 * which KRoomFocusAdapter checks before it attaches this listener.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.event.DynamicKRoomFocus;
import com.zaltatro.ktv.avatar.ErrorAction;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;

class RoomGuideClickListener implements View.OnClickListener {
    final KRoomFocusAdapter adapter;
    final DynamicKRoomFocus focus;

    RoomGuideClickListener(KRoomFocusAdapter adapter, DynamicKRoomFocus focus) {
        this.adapter = adapter;
        this.focus = focus;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
            // 统计异常不影响点击处理
        }
        openRoomGuide(v);
    }

    public void openRoomGuide(View view) {
        // Module loading is asynchronous: the subscription gets the loaded KtvModule, and that
        // navigation happens later than this click.
        KtvSecondModuleLoader.loadSecondPluginWithContext("kroomguideAdapter",
                adapter.fragment.getActivity())
                .subscribe(new RoomJumpCallback(this), new ErrorAction());
    }
}
