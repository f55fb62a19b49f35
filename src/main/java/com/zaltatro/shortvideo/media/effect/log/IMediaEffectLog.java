package com.zaltatro.shortvideo.media.effect.log;

/**
 * Logger that MediaEffectLog hands its lines to (registerLogger).
 */
public interface IMediaEffectLog {
    void e(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);
}
