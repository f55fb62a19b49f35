/*
 * Holds a position index alongside an optional typed payload and three flags (primary, selected,
 * muted); each constructor sets only its own subset, leaving the other fields at false, zero or
 * null.
 */
package com.zaltatro.android.app.eq;

public class TaggedValue<T> {
    public boolean muted;
    public boolean primary;
    public int index;
    public T payload;
    public boolean selected;

    public TaggedValue(int position) {
        this.index = position;
    }

    public TaggedValue(boolean primary, int position, T payload, boolean selected) {
        this.primary = primary;
        this.index = position;
        this.payload = payload;
        this.selected = selected;
    }

    public TaggedValue(boolean showMute, int position) {
        this.index = position;
        this.muted = showMute;
    }
}
