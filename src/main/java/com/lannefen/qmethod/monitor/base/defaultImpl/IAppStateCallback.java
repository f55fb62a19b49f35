package com.lannefen.qmethod.monitor.base.defaultImpl;

/**
 * Told when the app moves to the foreground or the background.
 */
public interface IAppStateCallback {
    void onForeground();

    void onBackground();
}
