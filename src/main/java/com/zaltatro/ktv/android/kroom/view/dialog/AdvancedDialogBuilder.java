/*
 * Collects settings through chained setters and turns them into a KRoomInputDialog in create. Each
 * stored value is copied onto the dialog there: title becomes the OK text, message the cancel
 * text, buttonText the hint, cancelable2 the input masking, and canceledOnTouchOutside the
 * dismiss-on-confirm flag.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Dialog;
import android.content.Context;

public class AdvancedDialogBuilder extends KRoomDialogBuilder<AdvancedDialogBuilder> {
    private String title;
    private String message;
    private String buttonText;
    private boolean cancelable2;
    private boolean canceledOnTouchOutside = true;
    private boolean fullScreen = false;

    public AdvancedDialogBuilder setCancelable2(boolean cancelable) {
        cancelable2 = cancelable;
        return this;
    }

    /**
     * The value lands in canceledOnTouchOutside, which create hands to setDismissOnConfirm; it
     * defaults to true.
     */
    public AdvancedDialogBuilder setTouchOutside(boolean modal) {
        canceledOnTouchOutside = modal;
        return this;
    }

    public AdvancedDialogBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    @Override
    public Dialog create(Context context) {
        // text, cancelable, actionListener and contentHook are inherited from KRoomDialogBuilder;
        // the three string fields are applied only when non-null, so the dialog keeps its own
        // defaults otherwise.
        KRoomInputDialog dialog = new KRoomInputDialog(context, fullScreen, actionListener, contentHook);
        dialog.setTitle(text);
        dialog.setCancelVisible(cancelable);
        dialog.setMaskInput(cancelable2);
        if (title != null) {
            dialog.setOkText(title);
        }
        if (message != null) {
            dialog.setCancelText(message);
        }
        if (buttonText != null) {
            dialog.setHint(buttonText);
        }
        dialog.setDismissOnConfirm(canceledOnTouchOutside);
        return dialog;
    }

}
