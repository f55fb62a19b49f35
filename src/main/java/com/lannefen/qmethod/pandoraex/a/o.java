package com.lannefen.qmethod.pandoraex.a;

/**
 * Runs the monitor's work, after the given delay in milliseconds; the app hands its own in.
 */
public interface o {
    void a(Runnable work, long delay);
}
