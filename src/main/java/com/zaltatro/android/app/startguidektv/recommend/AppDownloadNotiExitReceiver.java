/*
 * Listens for the download-exit broadcast sent by the notification's close button, and removes the
 * download notification through its singleton's cancel.
 */
package com.zaltatro.android.app.startguidektv.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppDownloadNotiExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zaltatro.android.recommend.download.DownloadExitReceiver".equals(action)) {
            AppDownloadNotification.getInstance().cancel();
        }
    }
}
