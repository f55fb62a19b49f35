package com.zaltatro.svplayer.log;

/**
 * A log that the short-video player writes to once it is registered (PlayerLog.registerLogger).
 */
public interface IPlayerLog {
    void e(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);
}
