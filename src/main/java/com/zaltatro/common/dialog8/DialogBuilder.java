/*
 * Fluent builder base that owns one dialog and forwards each setter to it, returning the builder
 * typed as its concrete subclass so calls can be chained. Subclasses supply the dialog through
 * createDialog, and the finished dialog is read back with getDialog.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog的生成器抽象类
 */
public abstract class DialogBuilder<T extends DialogBuilder, K extends PopDialog> {
    protected K dialog;
    /**
     * Unchecked cast of this to T, which holds only when each subclass passes its own type as T.
     */
    @SuppressWarnings({"unchecked", "Raw use of parameterized class"})
    protected T self = (T) this;

    public DialogBuilder(Context context) {
        // Runs during construction, before any subclass field initializers, so createDialog
        // overrides must not rely on subclass fields.
        this.dialog = createDialog(context);
    }

    protected abstract K createDialog(Context context);

    public T setTitle(CharSequence title) {
        dialog.setTitle(title);
        return self;
    }

    public T setTitleVisible(boolean isVisible) {
        dialog.setTitleVisible(isVisible);
        return self;
    }

    public T setNegativeHint(CharSequence hintText) {
        dialog.setNegativeHint(hintText);
        return self;
    }


    public T setPositiveHint(CharSequence hintText) {
        dialog.setPositiveHint(hintText);
        return self;
    }

    public T setDialogListener(DialogClickListener listener) {
        dialog.setOnDialogClickListener(listener);
        return self;
    }

    public T setButtonMode(int mode) {
        dialog.setButtonMode(mode);
        return self;
    }

    /**
     * 设置点击外部时Dialog是否可以取消
     *
     * @param cancel 是否可以取消
     */
    public T setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return self;
    }

    public K getDialog() {
        return dialog;
    }

    public T setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
        return self;
    }
}
