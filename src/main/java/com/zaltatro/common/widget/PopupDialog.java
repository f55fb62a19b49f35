package com.zaltatro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * 弹出式对话框的基类。显示后回调onShow()，关闭后回调onDismiss(bySelf)：
 * 代码关闭时bySelf为true，用户取消（返回键、点外部）时为false。
 */
public abstract class PopupDialog extends Dialog {

    protected final Context mContext;
    private boolean cancelled;

    protected PopupDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void show() {
        cancelled = false;
        super.show();
        onShow();
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            onDismiss(!cancelled);
        }
    }

    /**
     * 从屏幕底部弹出
     */
    public void showFromBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        show();
    }

    /**
     * 收回到底部并关闭
     */
    public void dismissToBottom() {
        dismiss();
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDismiss(boolean bySelf) {
        onDismiss();
    }
}
