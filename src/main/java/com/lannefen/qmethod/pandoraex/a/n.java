package com.lannefen.qmethod.pandoraex.a;

/**
 * Receives each report of a monitored API call; the app hands its own in.
 */
public interface n {
    void report(u info);
}
