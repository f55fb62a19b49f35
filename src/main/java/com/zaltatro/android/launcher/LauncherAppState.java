package com.zaltatro.android.launcher;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

public class LauncherAppState {

    private static LauncherAppState instance = null;

    private static Context appContext;

    /**
     * The instance is created lazily on the first call, and later calls return the same object.
     */
    public static LauncherAppState getInstance() {
        if(instance == null)
            instance = new LauncherAppState();
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    private LauncherModel model;
    final LauncherObserver observer;

    private LauncherAppState() {
        // appContext is the application's context. If the application has not set it yet, this
        // throws and instance stays null, so the next call tries again.
        appContext = KGCommonApplication.getContext();
        if (appContext == null) {
            throw new IllegalStateException("LauncherAppState inited before app"
                    + " context set");
        }

        model = new LauncherModel(appContext);
        observer = new LauncherObserver(this);
    }

    public LauncherModel getModel() {
        return model;
    }

    public static String getPrefsName() {
        return "com.android.launcher3.prefs";
    }

}
