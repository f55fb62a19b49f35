/*
 * Wraps one CharSequence in a public, mutable field.
 */
package com.zaltatro.ktv.android.video.request;

public class TextHolder {

    public TextHolder(CharSequence text) {
        this.text = text;
    }

    public CharSequence text;
}
