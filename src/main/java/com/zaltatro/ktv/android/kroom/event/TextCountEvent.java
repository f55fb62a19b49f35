/*
 * Event pairing a text with a count; the one-argument constructor delegates to the other with a
 * count of 0.
 */
package com.zaltatro.ktv.android.kroom.event;

public class TextCountEvent {
    public String text;
    public int count;

    public TextCountEvent(String text) {
        this(text, 0);
    }

    public TextCountEvent(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
