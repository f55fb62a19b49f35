/*
 * Shows one of three account dialogs chosen by vType: text, account binding, or message popup. The
 * static builders park their callbacks in DialogCallbackStore, keyed by supportProcess, and put
 * only plain values into the Intent. onCreate reads those values and loads the callbacks for the
 * same key. onResume shows the dialog, and dismissing it forwards the caller's dismiss listener
 * once and finishes. When the activity stops while finishing, the stored callbacks are cleared;
 * when it is destroyed without finishing, it only detaches, so a recreated instance reloads the
 * same callbacks.
 */
package com.zaltatro.common.useraccount;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.useraccount.callback.DialogCallbackBuilder;
import com.zaltatro.common.useraccount.callback.DialogCallbackStore;
import com.zaltatro.common.useraccount.widget.DialogButtonAction;
import com.zaltatro.common.useraccount.widget.ListAccountDialog;
import com.zaltatro.common.useraccount.widget.TextAccountDialog;
import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * SSA应用弹窗Activity
 * 
 */
public class SsaDialogActivity extends AbsBaseActivity {

    /**
     * Extra keys that the builders write and onCreate reads back.
     */
    private static String extraVType = "key_v_type";
    private static String extraTxtHint = "key_txt_hint";
    private static String extraBindType = "key_bind_type";
    private static String extraButton = "key_button";
    private static String extraTitle = "key_title";
    private static String extraMessage = "key_message";
    private static String extraSupportProcess = "key_support_process";

    /***
     * 构建 TextDialog Intent
     * 
     * @param vType
     *            业务SSA的VType
     * @param context
     *            Context
     * @param hint
     *            显示的文本
     * @param leftButtonAction
     *            左边按钮事件
     * @param rightButtonAction
     *            右边按钮事件
     * @param centerButtonAction
     *            居中的按钮事件
     * @param dismissListener
     *            弹窗消失后的回调
     * @param statisticsCallback
     *            处理点击事件的统计信息回调
     * @param supportProcess
     *            是否支持跨进程
     * @return 生成的Intent
     */
    public static Intent buildTextDialogIntent(int vType, Context context, String hint, DialogButtonAction leftButtonAction, DialogButtonAction rightButtonAction, DialogButtonAction centerButtonAction, DialogInterface.OnDismissListener dismissListener, StatisticsCallback statisticsCallback, boolean supportProcess) {

        // The callbacks cannot travel in an Intent, so they go into the store under
        // supportProcess. The flag is put into the intent as well, so onCreate reads back the same
        // builder.
        DialogCallbackBuilder dialogCallbackBuilder = DialogCallbackStore.getInstance().getBuilder(supportProcess);
        dialogCallbackBuilder.setLeftButtonAction(leftButtonAction);
        dialogCallbackBuilder.setRightButtonAction(rightButtonAction);
        dialogCallbackBuilder.setCenterButtonAction(centerButtonAction);
        dialogCallbackBuilder.setOnDismissListener(dismissListener);
        dialogCallbackBuilder.setStatisticsCallback(statisticsCallback);

        Intent intent = new Intent(context, SsaDialogActivity.class);
        // vType picks the dialog in showDialogByType: 31 is text, 36 or 37 is binding, any other
        // value is the popup.
        intent.putExtra(extraVType, vType);
        intent.putExtra(extraTxtHint, hint);
        intent.putExtra(extraSupportProcess, supportProcess);
        return intent;
    }

    /***
     * 构建 绑定账号 的Intent
     * 
     * @param vType
     *            业务SSA的VType
     * @param context
     *            Context
     * @param bindType
     *            默认显示的绑定类型
     * @param bindClickListener
     *            绑定事件
     * @param dismissListener
     *            弹窗消失后的回调
     * @param statisticsCallback
     *            处理点击事件的统计信息回调
     * @param supportProcess
     *            是否支持跨进程
     * @return 生成的Intent
     */
    public static Intent buildBindDialogIntent(int vType, Context context, int bindType, DialogButtonAction bindClickListener, DialogInterface.OnDismissListener dismissListener, StatisticsCallback statisticsCallback, boolean supportProcess) {
        // Only the bind click, dismiss and statistics callbacks are set for the binding dialog.
        DialogCallbackBuilder dialogCallbackBuilder = DialogCallbackStore.getInstance().getBuilder(supportProcess);
        dialogCallbackBuilder.setBindClickListener(bindClickListener);
        dialogCallbackBuilder.setOnDismissListener(dismissListener);
        dialogCallbackBuilder.setStatisticsCallback(statisticsCallback);
        Intent intent = new Intent(context, SsaDialogActivity.class);
        intent.putExtra(extraVType, vType);
        intent.putExtra(extraBindType, bindType);
        intent.putExtra(extraSupportProcess, supportProcess);
        return intent;
    }

    /**
     * 构建提示弹框的intent
     * 
     * @param vType
     *            业务SSA的VType
     * @param context
     *            Context
     * @param button
     *            按钮文字
     * @param title
     *            标题
     * @param message
     *            提示文字
     * @param listener
     *            点击事件回调
     * @param dismisslistener
     *            弹窗消失后的回调
     * @param supportProcess
     *            是否支持跨进程
     * @return 生成的Intent
     */
    public static Intent buildPopDialogIntent(int vType, Context context, String button, String title, String message, DialogClickListener listener, DialogInterface.OnDismissListener dismisslistener, boolean supportProcess) {
        // No statistics callback is set here, and showPopDialog passes none to the popup.
        DialogCallbackBuilder dialogCallbackBuilder = DialogCallbackStore.getInstance().getBuilder(supportProcess);
        dialogCallbackBuilder.setDialogClickListener(listener);
        dialogCallbackBuilder.setOnDismissListener(dismisslistener);
        Intent intent = new Intent(context, SsaDialogActivity.class);
        intent.putExtra(extraVType, vType);
        intent.putExtra(extraButton, button);
        intent.putExtra(extraTitle, title);
        intent.putExtra(extraMessage, message);
        intent.putExtra(extraSupportProcess, supportProcess);
        return intent;
    }

    // 当前的Dialog
    private Dialog dialog;
    // 需要显示的弹窗类型
    private int dialogType;
    // 弹窗的显示文本
    private CharSequence hintText;
    // 绑定弹窗默认显示的绑定类型
    private int bindType;

    /**
     * Button, title and message texts used only by the popup dialog.
     */
    private CharSequence buttonText, titleText, messageText;
    // 是否跨进程
    private boolean supportProcess = false;

    // 弹窗消失的listener
    private DialogInterface.OnDismissListener dismissListener;
    // 点击事件回调
    private StatisticsCallback statisticsCallback;

    // 弹框按钮事件回调
    private DialogButtonAction leftButtonAction, rightButtonAction, centerButtonAction, bindClickListener;
    /**
     * Click listener for the popup dialog; the other dialogs use the DialogButtonAction fields
     * instead.
     */
    private DialogClickListener dialogClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // 设置弹窗类型
        dialogType = intent.getIntExtra(extraVType, -1);
        // A missing vType finishes before any callback is loaded, so the store is left as it was.
        if (-1 == dialogType) {
            finish();
            return;
        }

        // 弹窗文本
        hintText = intent.getCharSequenceExtra(extraTxtHint);
        // 设置默认绑定类型
        bindType = intent.getIntExtra(extraBindType, 0);
        buttonText = intent.getCharSequenceExtra(extraButton);
        titleText = intent.getCharSequenceExtra(extraTitle);
        messageText = intent.getCharSequenceExtra(extraMessage);
        // Must match the flag the builder used, or loadCallbacks reads a different builder.
        supportProcess = intent.getBooleanExtra(extraSupportProcess, false);
        // 加载Callback
        loadCallbacks(supportProcess);
    }

    private void loadCallbacks(boolean supportProcess) {
        // Copies the callbacks out of the store without clearing it; clearing happens in
        // releaseCallbacks.
        DialogCallbackBuilder dialogCallbackBuilder = DialogCallbackStore.getInstance().getBuilder(supportProcess);

        dismissListener = dialogCallbackBuilder.getOnDismissListener();
        statisticsCallback = dialogCallbackBuilder.getStatisticsCallback();
        leftButtonAction = dialogCallbackBuilder.getLeftButtonAction();
        rightButtonAction = dialogCallbackBuilder.getRightButtonAction();
        centerButtonAction = dialogCallbackBuilder.getCenterButtonAction();
        bindClickListener = dialogCallbackBuilder.getBindClickListener();
        dialogClickListener = dialogCallbackBuilder.getDialogClickListener();
        // The store is cleared only in releaseCallbacks, once the activity finishes, so an instance
        // recreated after a configuration change reads the same callbacks again.
        // Detached in releaseCallbacks once the activity stops while finishing, or in onDestroy
        // when it is destroyed without finishing.
        DialogCallbackStore.getInstance().getHost(supportProcess).attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 防止重复弹窗
        if (null == dialog || !dialog.isShowing()) {
            // Without this check, returning to the foreground would stack a second dialog over one
            // still showing. A recreated instance starts with dialog null and shows a fresh
            // dialog.
            showDialogByType();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only while finishing: the dialog window is closed before the activity goes. That dismiss
        // still runs the forwarding listener, which finishes again.
        if (isFinishing()) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Release happens only on a finishing stop, so a stop for backgrounding or a configuration
        // change keeps the callbacks for the next show.
        if (isFinishing()) {
            // 释放弹框的Callback
            releaseCallbacks();

            hintText = null;
            buttonText = null;
            titleText = null;
            messageText = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed without finishing (e.g. recreation): close the dialog window without firing the
        // caller's dismiss listener and drop this instance from the host; a new instance loads the
        // callbacks still in the store and attaches again in loadCallbacks.
        if (!isFinishing()) {
            if (null != dialog) {
                // The listener is removed first, so this dismiss neither forwards the caller's
                // listener nor finishes the activity.
                dialog.setOnDismissListener(null);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            DialogCallbackStore.getInstance().detachHost(supportProcess);
        }
        super.onDestroy();
    }

    /**
     * 根据弹窗类型显示弹窗
     */
    private void showDialogByType() {
        switch (dialogType) {
            // Value -1 (no vType) finishes instead of showing anything.
            case -1:
                finish();
                break;
            case 31:
                // 文本提示弹窗
                showTextDialog();
                break;
            case 36:
            case 37:
                // 绑定账号弹窗
                showBindDialog();
                break;
            default:
                // Any vType other than -1, 31, 36 and 37 shows the popup, using whatever button,
                // title and message extras were sent.
                showPopDialog();
                break;
        }
    }

    /**
     * 显示文本弹窗
     */
    private void showTextDialog() {
        // A null or empty hint falls back to the built-in default text.
        if (TextUtils.isEmpty(hintText)) {
            hintText = "防止账号丢失，请选择一种绑定方式，绑定后可快速登录";
        }
        TextAccountDialog textDialog = new TextAccountDialog(
                this, String.valueOf(hintText),
                leftButtonAction,
                rightButtonAction,
                centerButtonAction);
        // 关闭
        textDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 转发消失回调
                if (null != dismissListener) {
                    // The caller's listener is forwarded at most once and then dropped, and the
                    // activity finishes after any dismissal.
                    dismissListener.onDismiss(dialog);
                    dismissListener = null;
                }
                finish();
            }
        });
        // 设置统计信息回调
        textDialog.setStatisticsCallback(statisticsCallback);
        textDialog.show();
        dialog = textDialog;
    }

    /**
     * 显示绑定弹窗
     */
    private void showBindDialog() {
        // bindType is the default binding option; it is 0 when the intent carried none.
        ListAccountDialog listDialog = new ListAccountDialog(this, bindType, bindClickListener);

        // 关闭
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 转发消失回调
                if (null != dismissListener) {
                    // The same one-shot forwarding as the text dialog: the listener is nulled
                    // after the first call, then the activity finishes.
                    dismissListener.onDismiss(dialog);
                    dismissListener = null;
                }
                finish();
            }
        });
        listDialog.setStatisticsCallback(statisticsCallback);
        listDialog.show();

        dialog = listDialog;
    }

    /**
     * PopDialog
     * 
     */
    private void showPopDialog() {
        MessagePopDialog messageDialog = new MessagePopDialog(this);

        if (TextUtils.isEmpty(buttonText)) {
            // With no button text, mode 1 gets a single positive hint with default text. Otherwise
            // mode 2 adds a "cancel" negative hint and uses the caller's text as the positive
            // hint.
            messageDialog.setButtonMode(1);
            messageDialog.setPositiveHint("我知道了");
        } else {
            messageDialog.setButtonMode(2);
            messageDialog.setNegativeHint("取消");
            messageDialog.setPositiveHint(buttonText);
        }
        messageDialog.setOnDialogClickListener(dialogClickListener);
        // With an empty title, the title area is hidden; an empty message leaves the dialog's own
        // message unset.
        if (!TextUtils.isEmpty(titleText)) {
            messageDialog.setTitle(titleText);
        } else {
        	messageDialog.setTitleVisible(false);
        }
        if (!TextUtils.isEmpty(messageText)) {
            messageDialog.setMessage(messageText);
        }

        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 转发消失回调
                if (null != dismissListener) {
                    // The listener is forwarded once and nulled before finish, so a second
                    // dismissal cannot call it again.
                    dismissListener.onDismiss(dialog);
                    dismissListener = null;
                }
                finish();
            }
        });
        messageDialog.show();
        dialog = messageDialog;
    }

    @Override
    public void finish() {
        // overridePendingTransition(0, 0) called right after finish removes the exit animation.
        super.finish();
        // 设置activity弹入弹出时没有动画
        overridePendingTransition(0, 0);
    }

    /**
     * 释放回调
     */
    private void releaseCallbacks() {
        // Drops this instance's references first, then clears the store's callbacks for this flag
        // and detaches this host.
        if (null != dismissListener) {
            dismissListener = null;
        }
        if (null != statisticsCallback) {
            statisticsCallback = null;
        }

        if (null != leftButtonAction) {
            leftButtonAction = null;
        }
        if (null != rightButtonAction) {
            rightButtonAction = null;
        }
        if (null != centerButtonAction) {
            centerButtonAction = null;
        }
        if (null != bindClickListener) {
            bindClickListener = null;
        }
        if (null != dialogClickListener) {
            dialogClickListener = null;
        }
        DialogCallbackStore.getInstance().clearCallbacks(supportProcess);
        DialogCallbackStore.getInstance().detachHost(supportProcess);
    }

}
