/*
 * Gives callers a fresh SimpleDialogBuilder on each call.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

public class DialogBuilderFactory {

    public static SimpleDialogBuilder newBuilder(){
        return new SimpleDialogBuilder();
    }
}
