/*
 * Routes headset button events to KtvService. Single and double clicks both call startKtvService,
 * which reads the current player owner from PlayerOwnerProxy, readdresses the received intent to
 * KtvService and starts it. For any other owner the event is dropped.
 */
package com.zaltatro.ktv.framework.service.headset;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.headset.HeadsetBaseController;
import com.zaltatro.framework.service.ipc.module.player.owner.PlayerOwnerProxy;
import com.zaltatro.ktv.framework.service.KtvService;

/**
 * Ktv耳机
 */
public class KtvHeadsetController extends HeadsetBaseController {

	public KtvHeadsetController(Context context) {
		super(context);
	}

	@Override
	protected void onHeadsetPlay(Intent intent) {

	}

	@Override
	protected void onHeadsetPause(Intent intent) {

	}

	@Override
	protected void onHeadsetStop(Intent intent) {

	}

	@Override
	protected void onSingleClick(Intent intent) {
		startKtvService(intent);
	}

	@Override
	protected void onDoubleClick(Intent intent) {
		startKtvService(intent);
	}

    // 仅在状态为 3 或 4 时把耳机事件转给 KtvService
    private void startKtvService(Intent intent) {
        switch (PlayerOwnerProxy.getCurrentOwner()) { // 播放器占用方：3 Kgktv_ting、4 Kgktv_record
            case 3:
            case 4:
                // setClass changes the incoming intent in place, so its action and extras reach
                // KtvService unchanged.
                intent.setClass(getContext(), KtvService.class);
                // startService can throw IllegalStateException when the app may not start a
                // service, for example from the background on newer Android. The error is only
                // printed and the event is lost.
                try {
                    getContext().startService(intent);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
