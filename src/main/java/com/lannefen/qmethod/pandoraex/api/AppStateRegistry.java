package com.lannefen.qmethod.pandoraex.api;

import com.lannefen.qmethod.monitor.base.defaultImpl.IAppStateCallback;

/**
 * Keeps the app's foreground state and the callbacks told of its changes.
 */
public interface AppStateRegistry {
    void register(IAppStateCallback appStateCallback);

    boolean isAppOnForeground();
}
