package com.lannefen.qmethod.pandoraex.a;

/**
 * Tells the monitor whether the app is in the foreground; the app hands its own in.
 */
public interface h {
    boolean isAppOnForeground();
}
