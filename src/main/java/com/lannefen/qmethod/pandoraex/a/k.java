package com.lannefen.qmethod.pandoraex.a;

/**
 * The monitor's log sink; the app hands its own in.
 */
public interface k {
    void i(String tag, String info);

    void i(String tag, String info, Throwable error);

    void d(String tag, String info);

    void d(String tag, String info, Throwable error);

    void e(String tag, String info);

    void e(String tag, String info, Throwable error);
}
