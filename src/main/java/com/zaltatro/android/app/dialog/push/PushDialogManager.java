package com.zaltatro.android.app.dialog.push;

import com.zaltatro.android.app.DeskLyricController;
import com.zaltatro.android.app.about.DebugActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.android.msgcenter.converter.MsgReceiver;
import com.zaltatro.android.support.dexfail.ui.CrashFeedbackActivity;
import com.zaltatro.android.support.dexfail.ui.DexFeedBackActivity;
import com.zaltatro.android.ugc.wusing.WuSingUploadLogicFragment;

import java.util.concurrent.BlockingQueue;

/**
 * Holds one push dialog with its receiver, foreground callback and queue behind a static instance.
 * release() tears it down.
 */
public class PushDialogManager {
    public static final String[] activityClassNames = {DexFeedBackActivity.class.getName(),
            CrashFeedbackActivity.class.getName(), SplashActivity.class.getName(), DebugActivity.class.getName(),
            KGFelxoWebFragment.class.getName(), WuSingUploadLogicFragment.class.getName()};
    private PushMsgDialog dialog;
    private MsgReceiver messageReceiver;
    private DeskLyricController.ForegroundCallback listener;
    private BlockingQueue<Object> queue;
    private static volatile PushDialogManager instance = null;

    /**
     * Clears the current instance's queue and callbacks before dropping the reference, so the next
     * use starts from a fresh manager.
     */
    public static void release() {
        if (instance != null) {
            instance.clear();
        }
        instance = null;
    }

    private void clear() {
        if (queue != null) {
            queue.clear();
        }
        dialog = null;
        if (listener != null) {
            // Unregisters from DeskLyricController so the controller no longer keeps this callback
            // after release.
            DeskLyricController.getInstance().removeForegroundCallback(listener);
        }
        listener = null;
        messageReceiver = null;
    }
}
