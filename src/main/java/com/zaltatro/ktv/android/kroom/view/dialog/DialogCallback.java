package com.zaltatro.ktv.android.kroom.view.dialog;

/**
 * Callback with empty default methods; subclasses override what they need.
 */
public class DialogCallback {

    public void onPrimaryAction() {
    }

    public void onSecondaryAction() {
    }

    /**
     * The default ignores the text, so a subclass only overrides this when it needs input changes.
     */
    public void onTextChanged(String text) {
    }
}
