package com.zaltatro.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so that an exit can finish them; after onExit no new activity stays.
 */
public class ExitManager implements Application.ActivityLifecycleCallbacks {
    private static ExitManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();
    private boolean exiting;

    public static synchronized ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
            Application app = KGCommonApplication.getAttachApplication();
            if (app != null) {
                app.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void onExit() {
        exiting = true;
    }

    /** Finishes every live activity whose class or a superclass has a simple name starting with prefix. */
    public void finishActivities(String prefix) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
                if (c.getSimpleName().startsWith(prefix)) {
                    activity.finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        if (exiting) {
            activity.finish();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
