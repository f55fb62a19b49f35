/*
 * Collects the options shared by the room dialogs, with cancelable defaulting to true, and leaves
 * the building to create in each subclass. Every setter returns this cast to T, so a chain started
 * on a subclass keeps its subclass type. The cast holds only when T is that subclass.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class KRoomDialogBuilder<T extends KRoomDialogBuilder> {

    protected boolean cancelable = true;
    protected DialogCallback actionListener;
    protected String text;
    protected ViewInterceptFilter contentHook;

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T)this;
    }

    public T setActionListener(DialogCallback actionListener) {
        this.actionListener = actionListener;
        return (T) this;
    }

    public T setText(String text) {
        this.text = text;
        return (T) this;
    }

    public T setContentHook(ViewInterceptFilter contentHook) {
        this.contentHook = contentHook;
        return (T) this;
    }

    public abstract Dialog create(Context context);
}
