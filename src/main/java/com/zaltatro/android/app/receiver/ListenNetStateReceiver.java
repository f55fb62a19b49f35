/*
 * Reacts to connectivity broadcasts by classifying the network as mobile (2), Wi-Fi (3) or none
 * (1), and acts only when that type differs from the one seen last time. Before that check, every
 * connectivity broadcast clears the playback search info and starts a renderer search on a
 * background thread. On a change to a connected type it may retry network playback, restart KGFm
 * after a delay, show a mobile-data tip and leave the DLNA player. It then marks the downloader's
 * network as ready. The type history lives in this receiver instance's fields.
 */
package com.zaltatro.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.core.download.AppDownloader;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class ListenNetStateReceiver extends BroadcastReceiver {

    public static boolean isNetworkChanging;
    public static boolean isNetworkAvailable;
    /**
     * 0 matches none of the three types, so the first broadcast this instance handles always
     * counts as a change.
     */
    private int previousNetType = 0;
    private int currentNetType = 0;
    /**
     * Stays true until the first change to a connected type, which keeps the mobile-data tip from
     * showing on that first connection.
     */
    private boolean isFirstNetChange = true;



    @Override
    public void onReceive(Context context, Intent intent) {
        if (LogUtils.isDebug)
            LogUtils.debug("DLNA", "netchange " + intent.getAction());

        String action = intent.getAction();
        // Any other action is ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            try {
                MVCacheHelper.ensureInitialized();

                ConnectivityManager connectionManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo mMobile = connectionManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo mWifi = connectionManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // 2: 移动网络, 3: WiFi, 1: 无网络
                if (mMobile != null && mMobile.isConnected()) {
                    // Mobile is tested first, so when both mobile and Wi-Fi report connected, the
                    // type is 2.
                    currentNetType = 2;
                } else if (mWifi != null && mWifi.isConnected()) {
                    currentNetType = 3;
                } else {
                    currentNetType = 1;
                }

                if (LogUtils.isDebug) {
                    LogUtils.info("mCurNetType : " + currentNetType + " mPreNetType : "
                            + previousNetType);
                }

                // Runs on every connectivity broadcast, including ones that repeat the previous
                // type.
                PlaybackServiceUtil.clearSearchInfo();
                // Any Error thrown while submitting the search is swallowed so the rest of the
                // handling still runs; Exceptions go to the outer catch.
                try {
                    BackgroundExecutor.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            PlaybackServiceUtil.searchRenderer(false);
                        }
                    });
                } catch (Error e) {
                    // ignore
                }


                // An unchanged type stops here, so the retries, tips and ready signal below run
                // once per transition.
                if (currentNetType == previousNetType) {
                    return;
                }

                previousNetType = currentNetType;
                if (currentNetType == 3
                        || currentNetType == 2) {

                    if (PlaybackServiceUtil.isNetPlay()) {
                        // On Wi-Fi, playback is always retried; on mobile, only when network use
                        // is allowed and Wi-Fi is not also reported connected.
                        if (currentNetType == 3
                                || (UserEnvironment.isNetworkAllowed() && !NetworkUtils
                                        .isWifiConnected(context))) {
                            PlaybackServiceUtil.retryDownloadAndPlayMusic();
                        }
                    }
                    if (KGFmPlaybackServiceUtil.isKGFmPlaying()
                            || KGFmPlaybackServiceUtil.isKGFmBuffering()) {
                        // 电台延时重新播放
                        SafeHandler handler = new SafeHandler();
                        // The task runs 600 ms later and reads the currentNetType field at that
                        // moment, so it sees the type from the latest broadcast, not necessarily
                        // the one that scheduled it.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The stream is restarted first, then stopped again on type 2 in
                                // two cases. If network use is not allowed, it sends
                                // play-state-changed and the offline-dialog action. If Wi-Fi
                                // reports connected, it sends play-state-changed and the
                                // traffic-protection action.
                                KGFmPlaybackServiceUtil.stopKGFm();
                                KGFmPlaybackServiceUtil.playKGFm();
                                if (currentNetType == 2) {
                                    if (!UserEnvironment.isNetworkAllowed()) {
                                        KGFmPlaybackServiceUtil.stopKGFm();
                                        Intent intent = new Intent(
                                                "kugoudouge.com.kugou.android.music.playstatechanged");
                                        IntentBroadcaster.sendBroadcast(intent);

                                        intent = new Intent(
                                                "kugoudouge.com.kugou.android.action.show_offline_dialog");
                                        IntentBroadcaster.sendBroadcast(intent);

                                    } else if (NetworkUtils
                                            .isWifiConnected(KGCommonApplication.getContext())) {
                                        KGFmPlaybackServiceUtil.stopKGFm();
                                        Intent intent = new Intent(
                                                "kugoudouge.com.kugou.android.music.playstatechanged");
                                        IntentBroadcaster.sendBroadcast(intent);
                                        intent = new Intent(
                                                "kugoudouge.com.kugou.android.action.traffic.protection");
                                        IntentBroadcaster.sendBroadcast(intent);
                                    }
                                }
                            }
                        }, 600);
                    }

                    // 非首次网络变化
                    if (!isFirstNetChange) {
                        // Runs only after an earlier connected change and while the no-traffic tip
                        // is not marked shown, and only when the network type string is "2G", "3G"
                        // or "4G".
                        if (!AppPreferences.getInstance().isNoTrafficTipShown()) {
                            String network = NetworkUtils.getNetworkType(context);
                            if ("2G".equals(network) || "3G".equals(network)
                                    || "4G".equals(network)) {
                                KGCommonApplication
                                        .showMsg(context.getString(R.string.show_2g_3g_tips));
                                if (PlaybackServiceUtil.isUsingDLNAPlayer()) {
                                    KGCommonApplication.showLongMsg(context
                                            .getString(R.string.info_play_dlan_device_lost));
                                    // When a DLNA player is in use, playback moves to the local
                                    // player right after the long message.
                                    PlaybackServiceUtil.switchToLocalPlayer();
                                    if (LogUtils.isDebug) {
                                        LogUtils.debug("DLnaPlayerManager",
                                                "ListenNetStateReceiver PlaybackServiceUtil.switchToLocalPlayer");
                                    }
                                }
                            }
                        }
                    }
                    // Set on every change into mobile or Wi-Fi, including the first one.
                    AppDownloader.getInstance().setNetReady(true);

                    isFirstNetChange = false;
                }

                // Checked for every changed type, including a change to 1, using the utility's own
                // availability test rather than currentNetType.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    IntentBroadcaster.sendBroadcast(new Intent(
                            "kugoudouge.com.kugou.android.action.ACTION_NET_LISTEN_SUCCESS"));
                }

            } catch (Exception e) {
                // Any exception is logged and the rest of the broadcast is dropped;
                // previousNetType may already hold the new type by then.
                LogUtils.error(e);
            }
        }
    }
}
