package com.zaltatro.common.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * 对话框基类。display 只在所属 Activity 还没结束时显示，避免对已关闭的页面弹窗。
 */
public class BaseActivity2 extends Dialog {

    public BaseActivity2(Context context) {
        super(context);
    }

    public BaseActivity2(Context context, int theme) {
        super(context, theme);
    }

    public BaseActivity2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /** 所属 Activity 已结束时不显示，返回是否显示了 */
    public boolean display() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        show();
        return true;
    }

    /**
     * 对话框的事已做完（用户选了它要做的事，而不是取消）。按优先级排队等候的对话框在这里接着显示；
     * 本应用没有排队的对话框，所以没有要交接的。
     */
    protected void notifyFinished() {
    }
}
