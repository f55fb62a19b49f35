/*
 * Builds a KRoomConfirmDialog from chained setters plus the fields inherited from
 * KRoomDialogBuilder. The message and iconResId are always applied, while the title, cancel text
 * and OK text are applied only when set, so the dialog's defaults remain otherwise.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Dialog;
import android.content.Context;

public class SimpleDialogBuilder extends KRoomDialogBuilder<SimpleDialogBuilder> {
    private CharSequence message;
    private String tipText;
    private String buttonText;
    private int iconResId;

    @Override
    public Dialog create(Context context) {
        KRoomConfirmDialog dialog = new KRoomConfirmDialog(context, actionListener, contentHook);
        dialog.setCancelVisible(cancelable);
        dialog.setContent(message);
        // The value given to setIconResId is passed here as the content text size; left unset, it
        // is 0.
        dialog.setContentTextSize(iconResId);
        if (text != null) {
            dialog.setTitle(text);
        }
        if (tipText != null) {
            dialog.setCancelText(tipText);
        }
        if (buttonText != null) {
            dialog.setOkText(buttonText);
        }
        return dialog;
    }

    /**
     * The message is applied in create even when it is null.
     */
    public SimpleDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public SimpleDialogBuilder setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public SimpleDialogBuilder setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public SimpleDialogBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }
}
