package com.dalvatec.app_framework;

import android.content.ContextWrapper;

import com.dalvatec.app_framework.model.ModelHandler;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * The recorder framework's application-wide context: the app's own application context, and the
 * task handler that pages and models share when they are not hosted by a {@link BaseActivity}.
 */
public final class AppFramework extends ContextWrapper {

    private static volatile AppFramework instance;

    private ModelHandler modelHandler;

    private AppFramework() {
        super(KGCommonApplication.getContext().getApplicationContext());
    }

    public static AppFramework getInstance() {
        if (instance == null) {
            synchronized (AppFramework.class) {
                if (instance == null) {
                    instance = new AppFramework();
                }
            }
        }
        return instance;
    }

    public synchronized ModelHandler getModelHandler() {
        if (modelHandler == null) {
            modelHandler = new ModelHandler();
            // Shared for the whole process: quitting it keeps its thread and pool.
            modelHandler.setDaemon(true);
        }
        return modelHandler;
    }
}
