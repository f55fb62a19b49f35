/*
 * Keeps a single process-wide instance that holds the push dialog, a message receiver, a
 * foreground callback registered with DeskLyricController and a queue of pending items. release
 * tears all of that down so that the next use starts empty.
 */
package com.zaltatro.android.app.dialog.push;

import com.zaltatro.android.app.DeskLyricController;
import com.zaltatro.android.app.about.DebugActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.android.msgcenter.converter.MsgReceiver;

import java.util.concurrent.BlockingQueue;

public class PushDialogManager {
    // The crash feedback pages and the separate singing app's upload page are not in this app: their
    // names stay in the list as names.
    public static final String[] activityClassNames = {"com.zaltatro.android.support.dexfail.ui.DexFeedBackActivity",
            "com.zaltatro.android.support.dexfail.ui.CrashFeedbackActivity", SplashActivity.class.getName(), DebugActivity.class.getName(),
            KGFelxoWebFragment.class.getName(), "com.zaltatro.android.ugc.wusing.WuSingUploadLogicFragment"};
    private PushMsgDialog dialog;
    private MsgReceiver messageReceiver;
    private DeskLyricController.ForegroundCallback listener;
    private BlockingQueue<Object> queue;
    /**
     * Volatile so that a release on one thread is seen by other threads that read the instance.
     */
    private static volatile PushDialogManager instance = null;

    public static void release() {
        if (instance != null) {
            instance.clear();
        }
        // Set to null even when it already was, so a second release call does nothing.
        instance = null;
    }

    private void clear() {
        if (queue != null) {
            queue.clear();
        }
        dialog = null;
        // The callback is unregistered before the field is set to null, because dropping the
        // reference first would leave it registered with no way to remove it.
        if (listener != null) {
            DeskLyricController.getInstance().removeForegroundCallback(listener);
        }
        listener = null;
        messageReceiver = null;
    }
}
