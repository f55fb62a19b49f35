/*
 * A lazily created singleton that holds the Application passed to init and builds one shared
 * PlayController from it. init must run before getString, getResources, getPlayController or
 * showSingleTipsDialog, since each of them reads mApplication. clearListener detaches the
 * listeners from that shared controller, and the static cut-duration bounds are kept here for
 * other code to read.
 */
package com.dalvatec.clip.config;

import android.app.Application;
import android.content.res.Resources;

import com.dalvatec.clip.ui.widget.SingleTipsDialog;
import com.dalvatec.common.player.coolshotplayer.PlayController;
import com.zaltatro.ktv.framework.common.utils.MediaPathUtils;

/**
 * desc: SDK的配置类
 */

public class SDKManager {
    /**
     * Cut-length bounds in milliseconds: 10 * 1000 = 10000 ms is 10 s, and 60 * 1000 = 60000 ms is
     * 60 s; they are public and mutable.
     */
    public static long MinCutDuration = 10 * 1000;
    public static long MaxCutDuration = 60 * 1000;

    private static SDKManager mManager;
    private Application mApplication;
    private PlayController mController;

    private SDKManager() {
    }

    /**
     * Goes through the singleton, so it needs init to have set the Application, otherwise
     * getApplication returns null.
     */
    public static String getString(int resId) {
        return getManager().getApplication().getString(resId);
    }

    public void init(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public static SDKManager getManager() {
        if (mManager == null) {
            synchronized (SDKManager.class) {
                if (mManager == null) {
                    mManager = new SDKManager();
                }
            }
        }
        return mManager;
    }

    public final Resources getResources() {
        return mApplication.getResources();
    }

    /**
     * The controller is built from whatever getApplication returns on the first call, so init has
     * to come first.
     */
    public PlayController getPlayController() {
        if (mController == null) {
            synchronized (SDKManager.class) {
                if (mController == null) {
                    mController = PlayController.create(getApplication());
                }
            }
        }
        return mController;
    }

    /**
     * Needs getPlayController to have run at least once, because mController is only assigned
     * there.
     */
    public void clearListener() {
        mController.setOnStartRecordListener(null);
        mController.setOnInfoListener(null);
        mController.setOnErrorListener(null);
        mController.setOnCutVideoCompletionListener(null);
        mController.setOnReverseCompletionListener(null);
        mController.setmOnChangeVoipCompletionListener(null);
        mController.setOnMergeCompletionListener(null);
        mController.setOnCompressCompletionListener(null);
        mController.setOnCompletionListener(null);
        mController.setOnPreparedListener(null);
    }

    public void showSingleTipsDialog(String tips) {
        // An empty tips string shows no dialog; the dialog is built with the Application rather
        // than an Activity.
        if (!MediaPathUtils.isEmpty(tips)) {
            SingleTipsDialog tipsDialog = new SingleTipsDialog(getApplication());
            tipsDialog.setTipsContent(tips);
            tipsDialog.show();
        }
    }
}
