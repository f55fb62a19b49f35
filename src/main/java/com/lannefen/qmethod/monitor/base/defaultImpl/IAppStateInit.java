package com.lannefen.qmethod.monitor.base.defaultImpl;

/**
 * Starts watching the app's state.
 */
public interface IAppStateInit {
    void init();
}
