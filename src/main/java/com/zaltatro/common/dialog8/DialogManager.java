package com.zaltatro.common.dialog8;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 正在显示的对话框：打开新页面时全部关闭
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();

    private final Set<Dialog> showing = Collections.newSetFromMap(new WeakHashMap<Dialog, Boolean>());

    public static DialogManager getInstance() {
        return instance;
    }

    public synchronized void add(Dialog dialog) {
        showing.add(dialog);
    }

    public synchronized void remove(Dialog dialog) {
        showing.remove(dialog);
    }

    public void dismissAll() {
        ArrayList<Dialog> dialogs;
        synchronized (this) {
            dialogs = new ArrayList<Dialog>(showing);
            showing.clear();
        }
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
