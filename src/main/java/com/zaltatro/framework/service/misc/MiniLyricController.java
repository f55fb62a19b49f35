/*
 * Turns app broadcasts into calls on a single static MiniLyricListener, so one UI can follow
 * playback, lock state, lyric loading and song-identify progress. register() subscribes the
 * receiver to a fixed action list through IntentBroadcaster and starts LyricRefreshHandle;
 * unregister() undoes both, so the two calls should be paired. The receiver picks a branch by
 * action string and then calls private refresh helpers or the listener directly. The public
 * methods forward straight to the same listener. Every path checks the listener for null first, so
 * with no listener set, broadcasts and calls do nothing.
 */
package com.zaltatro.framework.service.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zaltatro.android.appwidget.AppInfo2;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.lyric.LyricRefreshHandle;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class MiniLyricController {

    private Context context;
    /**
     * Static, so all instances share it and any of them reaches the same listener.
     */
    private static MiniLyricListener listener;

    public MiniLyricController(Context context) {
        this.context = context;
    }

    /**
     * The six private refresh helpers each forward one callback when a listener exists. The
     * receiver calls them in a fixed order: progress, cover, title, lyric, button, background.
     */
    private void refreshCoverView() {
        if (listener != null) {
            listener.onCoverRefresh();
        }
    }

    private void refreshTitleView() {
        if (listener != null) {
            listener.onTitleRefresh();
        }
    }

    private void refreshProgressView() {
        if (listener != null) {
            listener.onProgressRefresh();
        }
    }

    private void refreshBackgroundView() {
        if (listener != null) {
            listener.onBackgroundRefresh();
        }
    }

    private void refreshButtonView() {
        if (listener != null) {
            listener.onButtonRefresh();
        }
    }

    private void refreshLyricView() {
        if (listener != null) {
            listener.onLyricRefresh();
        }
    }

    public void resume() {
        if (listener != null) listener.onResume();
    }

    /**
     * Sends onRefreshAll, then progress, title and cover in that order. Lyric, button and
     * background refreshes are not sent from here.
     */
    public void refreshAll() {
        if (listener != null) {
            listener.onRefreshAll();
            listener.onProgressRefresh();
            listener.onTitleRefresh();
            listener.onCoverRefresh();
        }
    }

    public void hideMiniLyric() {
        if (listener != null) listener.onHideMiniLyric();
    }

    public void toggleMiniLyric() {
        if (listener != null) listener.onToggleMiniLyric();
    }

    public void setLocked(boolean isLock) {
        if (listener != null) listener.setLocked(isLock);
    }

    public void notifyLyricLoadFailed() {
        if (listener != null) listener.onLyricLoadFailed();
    }

    public void notifyUnlockFromNotification() {
        if (listener != null) listener.onUnlockFromNotification();
    }

    /**
     * Branches form one if/else chain, so each broadcast runs at most one branch. An action that
     * matches no branch is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // These six state-change actions all get the full six-part view refresh before any
            // action-specific callback below.
            if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(action)
                    || "kugoudouge.com.kugou.android.music.playbackend".equals(action)
                    || "kugoudouge.com.kugou.android.music.ad_jump_status_changed".equals(action)
                    || "kugoudouge.com.kugou.android.music.avatarfullscreenchanged".equals(action)
                    || "kugoudouge.com.kugou.android.music.playmodechanged".equals(action)
                    || "kugoudouge.com.kugou.android.music.avatarchanged".equals(action)) {

                if (LogUtils.isDebug) LogUtils.info("APP_WIDGET_REFRESH_ALL_VIEWS", "onReceive: " + action);

                refreshProgressView();
                refreshCoverView();
                refreshTitleView();
                refreshLyricView();
                refreshButtonView();
                refreshBackgroundView();

                // Playback end is told to the listener only after all views have been refreshed.
                if ("kugoudouge.com.kugou.android.music.playbackend".equals(action)) {
                    if (listener != null) listener.onPlaybackEnd();
                }

                // A play-state change also sends onMiniLyricRefresh and then onPlayStateRefresh,
                // in that order.
                if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(action)) {
                    if (listener != null) listener.onMiniLyricRefresh();

                    if (listener != null) listener.onPlayStateRefresh();
                }

                // The lyric refresh loop is started only when playback is running. This branch
                // never stops it.
                if (PlaybackServiceUtil.isPlaying()) {
                    LyricRefreshHandle.getInstance().startRefresh();
                }

            } else if ("kugoudouge.com.kugou.android.music.metachanged".equals(action)) {
                // Metadata changes skip the six view refreshes. Only these three listener calls
                // are made, with onMetaChanged first.
                if (listener != null) listener.onMetaChanged(0);

                if (listener != null) listener.onMiniLyricRefresh();
                if (listener != null) listener.onMetaRefresh();

            } else if ("kugoudouge.com.kugou.android.minilyric.islock".equals(action)) {
                // Both extras default to false when absent.
                if (listener != null) {
                    boolean isLock = intent
                            .getBooleanExtra("is_lock_extra", false);

                    boolean isFromNotification = intent
                            .getBooleanExtra(
                                    "is_from_notification",
                                    false);
                    // The notification flag wins: with is_from_notification true, is_lock_extra is
                    // ignored and setLocked is not called.
                    if (isFromNotification) {
                        listener.onLockFromNotification();
                    } else {
                        listener.setLocked(isLock);
                    }
                }

            } else if ("kugoudouge.com.kugou.android.music.lyrloadfail".equals(action)) {
                // A lyric load failure broadcast maps to onLyricReset. onLyricLoadFailed is
                // reached only through notifyLyricLoadFailed().
                if (listener != null) listener.onLyricReset();

            } else if ("kugoudouge.com.kugou.android.music.hideminilyric".equals(action)) {
                if (LogUtils.isDebug)
                    LogUtils.debug("dev-desklyric", "KGWidgetOperation onReceive HIDE_MINILYRIC");
                // Goes through the same public method that outside callers use.
                hideMiniLyric();

            } else if ("kugoudouge.com.kugou.android.music.minilyric_toggle_button".equals(action)) {
                if (listener != null) listener.onMiniLyricRefresh();

            } else if ("kugoudouge.appwidgetupdate1".equals(action)
                    || "kugoudouge.appwidgetupdate2".equals(action)
                    || "kugoudouge.appwidgetupdate4".equals(action)) {
                // Widget update actions get onMetaChanged(0) and then the six view refreshes.
                // Unlike the state-change group, they never send the end or play-state callbacks
                // and never start the lyric loop.
                if (listener != null) listener.onMetaChanged(0);

                if (LogUtils.isDebug)
                    LogUtils.info("APP_WIDGET_REFRESH_ALL_VIEWS", "onReceive: " + action);

                refreshProgressView();
                refreshCoverView();
                refreshTitleView();
                refreshLyricView();
                refreshButtonView();
                refreshBackgroundView();
            } else if ("kugoudouge.com.kugou.android.music.toggle_minilyric".equals(action)) {
                toggleMiniLyric();
            } else if ("kugoudouge.com.kugou.android.music.refresh_minilyric"
                    .equals(action)) {
                // A partial refresh: progress, cover and title are left as they are.
                refreshLyricView();
                refreshButtonView();
                refreshBackgroundView();
            } else if ("kugoudouge.com.kugou.android.app_start".equals(action)) {
                if (listener != null) {
                    // Always passes false from this broadcast.
                    listener.onAppStart(false);
                }
            } else if ("kugoudouge.com.kugou.android.music.show_one_px_page".equals(action)) {
                // Uses the controller's stored context, not the context handed to onReceive.
                AppInfo2.getInstance(MiniLyricController.this.context).showOnePxPage();
            } else if ("kugoudouge.com.kugou.android.music.hide_one_px_page".equals(action)) {
                AppInfo2.getInstance(MiniLyricController.this.context).hideOnePxPage();

            } else if ("kugoudouge.com.kugou.android.music_identify_start_identify".equals(action)) {
                if (listener != null) listener.onIdentifyStart();
            } else if ("kugoudouge.com.kugou.android.music_identify_stop_identify".equals(action)) {
                if (listener != null) listener.onIdentifyStop();
            } else if ("kugoudouge.com.kugou.android.music_identify_identifying".equals(action)) {
                if (listener != null) {
                    // A missing extra gives 0 seconds.
                    int identifyTime = intent.getIntExtra("identifytime", 0);

                    listener.onIdentifyProgress(identifyTime);
                }
            } else if ("kugoudouge.com.kugou.android.music_identify_show_result".equals(action)) {
                if (listener != null) {
                    // Each missing extra arrives as null, 0 or false and is passed on unchanged,
                    // so the listener must cope with a null song or source.
                    KGSong kgsong = intent.getParcelableExtra("kgsong");
                    long offset = intent.getLongExtra("offset", 0);
                    long saveTimeStamp = intent.getLongExtra("saveTimeStamp", 0);
                    boolean isGuess = intent.getBooleanExtra("isGuess", false);
                    double identifySuccessTime = intent.getDoubleExtra("identifySuccessTime", 0d);
                    String source = intent.getStringExtra("source");

                    listener.onIdentifyResult(kgsong, offset, saveTimeStamp, isGuess, identifySuccessTime, source);
                }
            } else if ("kugoudouge.com.kugou.android.music_identify_show_fail".equals(action)) {
                if (listener != null) listener.onIdentifyFail();
            } else if ("kugoudouge.com.kugou.android.music_identify_hide_float_main_view".equals(action)) {
                if (listener != null) listener.onHideFloatMainView();
            }

        }

    };

    /**
     * Registers the receiver for every action listed, then starts the lyric refresh handle.
     */
    public void register() {

        IntentFilter iFilter = new IntentFilter();

        iFilter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.playbackend");
        iFilter.addAction("kugoudouge.com.kugou.android.music.ad_jump_status_changed");
        iFilter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.playmodechanged");
        iFilter.addAction("kugoudouge.com.kugou.android.minilyric.islock");
        iFilter.addAction("kugoudouge.com.kugou.android.music.lyrloadfail");
        iFilter.addAction("kugoudouge.com.kugou.android.music.hideminilyric");
        iFilter.addAction("kugoudouge.com.kugou.android.music.minilyric_toggle_button");
        iFilter.addAction("kugoudouge.com.kugou.android.music.minilyricchanged");
        iFilter.addAction("kugoudouge.appwidgetupdate1");
        iFilter.addAction("kugoudouge.appwidgetupdate2");
        iFilter.addAction("kugoudouge.appwidgetupdate4");
        iFilter.addAction("kugoudouge.com.kugou.android.music.toggle_minilyric");
        iFilter.addAction("kugoudouge.com.kugou.android.music.refresh_minilyric");
        iFilter.addAction("kugoudouge.com.kugou.android.app_start");
        iFilter.addAction("kugoudouge.com.kugou.android.music.avatarfullscreenchanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.avatarchanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.show_one_px_page");
        iFilter.addAction("kugoudouge.com.kugou.android.music.hide_one_px_page");

        iFilter.addAction("kugoudouge.com.kugou.android.music_identify_start_identify");
        iFilter.addAction("kugoudouge.com.kugou.android.music_identify_stop_identify");
        iFilter.addAction("kugoudouge.com.kugou.android.music_identify_identifying");
        iFilter.addAction("kugoudouge.com.kugou.android.music_identify_show_result");
        iFilter.addAction("kugoudouge.com.kugou.android.music_identify_show_fail");
        iFilter.addAction("kugoudouge.com.kugou.android.music_identify_hide_float_main_view");

        // The receiver is registered before the handle starts, so broadcasts are still delivered
        // even if the step below fails.
        IntentBroadcaster.registerReceiver(receiver, iFilter);

        LyricRefreshHandle refreshHandle = null;
        try {
            refreshHandle = LyricRefreshHandle.getInstance();
            refreshHandle.init();

        } catch (NoClassDefFoundError e) {
            if (LogUtils.isDebug) {
                LogUtils.debug(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Unlike register(), the handle step here has no catch, so a NoClassDefFoundError from it
     * reaches the caller after the receiver is already removed.
     */
    public void unregister() {
        IntentBroadcaster.unregisterReceiver(receiver);

        LyricRefreshHandle refreshHandle = LyricRefreshHandle.getInstance();
        refreshHandle.release();
    }

    public void setVisible(boolean visible) {
        if (listener != null) listener.setVisible(visible);
    }

    /**
     * Every method is a callback that the controller may call from the receiver or from its public
     * methods.
     */
    public interface MiniLyricListener {
        void onResume();

        void onMiniLyricRefresh();

        void onLockFromNotification();

        void onLyricReset();

        void onMetaRefresh();

        void onRefreshAll();

        void onPlaybackEnd();

        void onHideMiniLyric();

        void onToggleMiniLyric();

        void setLocked(boolean isLock);

        void setVisible(boolean visible);

        void onLyricLoadFailed();

        void onUnlockFromNotification();

        void onCoverRefresh();

        void onTitleRefresh();

        void onProgressRefresh();

        void onBackgroundRefresh();

        void onButtonRefresh();

        void onLyricRefresh();

        void onPlayStateRefresh();

        void onMetaChanged(int mode);

        void onAppStart(boolean isJumpLyric);

        void onIdentifyStart();

        void onIdentifyStop();

        void onIdentifyProgress(int second);

        void onIdentifyResult(final KGSong kgsong, final long offset, final long saveTimeStamp, final boolean isGuess, final double identifySuccessTime, final String source);

        void onIdentifyFail();

        void onHideFloatMainView();
    }

}
