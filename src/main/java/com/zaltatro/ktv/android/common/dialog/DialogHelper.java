package com.zaltatro.ktv.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 统一创建 K歌的提示、确认弹窗（MessageDialog）。按钮监听可传 DialogInterface.OnClickListener
 * 或 View.OnClickListener，传 null 时点按钮只关闭弹窗；取消键文字和监听都为空时只显示一个按钮。
 * 参数顺序：[cancelable,] context, [title,] message, positiveText, positiveListener, negativeText, negativeListener。
 * show* 方法创建并弹出，create* 方法只创建。
 */
public class DialogHelper {

    /** 创建弹窗；cancelable 同时决定返回键和点外部能否关闭。 */
    public static MessageDialog createDialog(boolean cancelable, boolean canceledOnTouchOutside,
            boolean dismissOnClick, Context context, String title, CharSequence message,
            String positiveText, Object positiveListener, String negativeText, Object negativeListener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setDismissOnClickView(dismissOnClick);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButtons(positiveText, positiveListener, negativeText, negativeListener);
        return dialog;
    }

    private static MessageDialog show(MessageDialog dialog) {
        dialog.show();
        return dialog;
    }

    public static MessageDialog createDialog(Context context, String title, CharSequence message,
            String positiveText, Object positiveListener, String negativeText, Object negativeListener) {
        return createDialog(true, true, true, context, title, message, positiveText, positiveListener,
                negativeText, negativeListener);
    }

    public static MessageDialog createDialog(Context context, CharSequence message, String positiveText,
            Object positiveListener, String negativeText, Object negativeListener) {
        return createDialog(context, null, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** 自定义内容的弹窗：标题下放入 views，只有一个按钮。 */
    public static MessageDialog createDialog(Context context, String title, String positiveText,
            Object positiveListener, View[] views) {
        MessageDialog dialog = createDialog(context, title, null, positiveText, positiveListener, null, null);
        dialog.addCustomViews(views);
        return dialog;
    }

    public static MessageDialog createTipDialog(Context context, CharSequence message, Object listener) {
        return createDialog(context, null, message, null, listener, null, null);
    }

    public static MessageDialog create(Context context, String title, CharSequence message, String positiveText,
            Object positiveListener, String negativeText, Object negativeListener) {
        return show(createDialog(context, title, message, positiveText, positiveListener, negativeText,
                negativeListener));
    }

    // ---- 确认弹窗（确定 + 取消） ----

    public static MessageDialog showConfirmDialog(Context context, CharSequence message, Object positiveListener) {
        return show(createDialog(context, message, null, positiveListener, "取消", null));
    }

    public static MessageDialog showConfirmDialog(Context context, CharSequence message, Object positiveListener,
            Object negativeListener) {
        return show(createDialog(context, message, null, positiveListener, "取消", negativeListener));
    }

    public static MessageDialog showConfirmDialog(Context context, CharSequence message, String positiveText,
            Object positiveListener, String negativeText, Object negativeListener) {
        return show(createDialog(context, message, positiveText, positiveListener,
                TextUtils.isEmpty(negativeText) ? "取消" : negativeText, negativeListener));
    }

    public static MessageDialog showConfirmDialog(Context context, String title, CharSequence message,
            String positiveText, Object positiveListener, String negativeText, Object negativeListener) {
        return show(createDialog(context, title, message, positiveText, positiveListener,
                TextUtils.isEmpty(negativeText) ? "取消" : negativeText, negativeListener));
    }

    public static MessageDialog showConfirmDialog(boolean cancelable, Context context, CharSequence message,
            String positiveText, Object positiveListener, String negativeText, Object negativeListener) {
        return showConfirmDialog(cancelable, context, null, message, positiveText, positiveListener,
                negativeText, negativeListener);
    }

    public static MessageDialog showConfirmDialog(boolean cancelable, Context context, String title,
            CharSequence message, String positiveText, Object positiveListener, String negativeText,
            Object negativeListener) {
        return show(createDialog(cancelable, cancelable, true, context, title, message, positiveText,
                positiveListener, TextUtils.isEmpty(negativeText) ? "取消" : negativeText, negativeListener));
    }

    // ---- 通用弹窗（取消键可省） ----

    public static MessageDialog showDialog(Context context, CharSequence message, String positiveText,
            Object positiveListener, String negativeText, Object negativeListener) {
        return show(createDialog(context, message, positiveText, positiveListener, negativeText, negativeListener));
    }

    public static MessageDialog showDialog(boolean cancelable, Context context, String title, CharSequence message,
            String positiveText, Object positiveListener, String negativeText, Object negativeListener) {
        return showDialog(cancelable, cancelable, true, context, title, message, positiveText, positiveListener,
                negativeText, negativeListener);
    }

    public static MessageDialog showDialog(boolean cancelable, boolean canceledOnTouchOutside, boolean dismissOnClick,
            Context context, String title, CharSequence message, String positiveText, Object positiveListener,
            String negativeText, Object negativeListener) {
        return show(createDialog(cancelable, canceledOnTouchOutside, dismissOnClick, context, title, message,
                positiveText, positiveListener, negativeText, negativeListener));
    }

    // ---- 单按钮提示 ----

    public static MessageDialog showAlertDialog(boolean cancelable, Context context, CharSequence message,
            Object listener) {
        return show(createDialog(cancelable, cancelable, true, context, null, message, null, listener, null, null));
    }

    public static MessageDialog showTipDialog(Context context, CharSequence message, Object listener) {
        return show(createTipDialog(context, message, listener));
    }

    public static MessageDialog showTipDialog(boolean cancelable, Context context, String title, CharSequence message,
            String positiveText, Object positiveListener, String negativeText, Object negativeListener) {
        return show(createDialog(cancelable, cancelable, true, context, title, message, positiveText,
                positiveListener, negativeText, negativeListener));
    }

    public static MessageDialog showSingleButtonDialog(Context context, CharSequence message, String positiveText,
            Object listener, boolean cancelable) {
        return show(createDialog(cancelable, cancelable, true, context, null, message, positiveText, listener,
                null, null));
    }

    /** 消息上方带图标的单按钮弹窗。 */
    public static MessageDialog showIconDialog(Context context, int iconRes, String title, CharSequence message,
            Object listener) {
        MessageDialog dialog = createDialog(context, title, message, null, listener, null, null);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.addView(icon);
        dialog.addCustomViews(row);
        return show(dialog);
    }

    /** 带“不再提示”勾选框的弹窗；DialogInterface 监听的 which 为 1 表示已勾选。 */
    public static MessageDialog showCheckboxDialog(Context context, String title, CharSequence message,
            String positiveText, String checkboxText, Object listener) {
        MessageDialog dialog = createDialog(context, title, message, positiveText, listener, null, null);
        dialog.setCheckBoxText(checkboxText);
        return show(dialog);
    }

    public static MessageDialog showViewDialog(Context context, String title, String positiveText, Object listener,
            View[] views) {
        return show(createDialog(context, title, positiveText, listener, views));
    }

    /**
     * 带自定义内容的选项弹窗：content 放在标题下，options 为底部按钮（第一个为确定），
     * 点选项回调 onOptionClick（标签为该选项文字），点取消回调 onNegativeClick。
     */
    public static MessageDialog show(Context context, String title, String[] options,
            final com.zaltatro.common.dialog8.OnOptionClickListener listener, View content) {
        String positive = options != null && options.length > 0 ? options[0] : null;
        final String label = positive == null ? "确定" : positive;
        MessageDialog dialog = createDialog(context, title, null, label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onOptionClick(new com.zaltatro.common.dialog8.OptionRow(label));
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        dialog.addCustomViews(content);
        return show(dialog);
    }

    // ---- 加载中 ----

    public static Dialog createLoadingDialog(Context context, int textRes) {
        return createLoadingDialog(context, context.getString(textRes));
    }

    public static Dialog showLoadingDialog(Context context, String text) {
        Dialog dialog = createLoadingDialog(context, text);
        dialog.show();
        return dialog;
    }

    private static Dialog createLoadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setPadding(pad, 0, 0, 0);
            root.addView(tv);
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
