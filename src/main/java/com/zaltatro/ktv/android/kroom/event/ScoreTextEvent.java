/*
 * Event with a code plus either a text, or an extra int and a message; each constructor leaves the
 * other pair at null or 0.
 */
package com.zaltatro.ktv.android.kroom.event;

/**
 * KTV内部通用事件
 */
public class ScoreTextEvent {
    public int code;
    public String text;

    public int extra;
    public String message;

    public ScoreTextEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public ScoreTextEvent(int code, int extra, String message) {
        this.code = code;
        this.extra = extra;
        this.message = message;
    }
}
