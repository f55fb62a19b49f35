/*
 * Arms a one-shot timer for the halfway point of the current track when a play-state broadcast
 * arrives during playback with the progress monitor enabled. When the timer fires, the runnable
 * turns the monitor off, which stops further rescheduling, and sets APM switch 45003 to whether
 * playback is not from the network.
 */
package com.zaltatro.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class MonitorPlayerProgressReceiver extends BroadcastReceiver {

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // Clearing the flag first means later play-state broadcasts fail the check in
            // onReceive and schedule nothing.
            AudioEffectManager.progressMonitorEnabled = false;

            ApmManager.getInstance().setSwitch(45003,
                    !PlaybackServiceUtil.isNetPlay());

        }
    };
    private Handler handler = new SafeHandler();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("kugoudouge.com.kugou.android.music.playstatechanged")) {
            if (!PlaybackServiceUtil.isInitialized() || !PlaybackServiceUtil.isDataSourcePrepared()) {
                return;
            }
            if (PlaybackServiceUtil.isPlaying() && AudioEffectManager.progressMonitorEnabled) {
                long currentPosition = PlaybackServiceUtil.getCurrentPosition();
                // Delay until the track's midpoint: duration 240000 and position 60000 give 60000.
                // Past the midpoint the result is negative and is clamped to 0, so the task runs
                // at once.
                long remainTime = PlaybackServiceUtil.getDuration() / 2
                        - currentPosition;
                if (remainTime < 0) {
                    remainTime = 0;
                }

                // Cancels any pending run so repeated broadcasts keep only the latest timer.
                handler.removeCallbacks(progressRunnable);
                handler.postDelayed(progressRunnable, remainTime);
            }

        }
    }

}
