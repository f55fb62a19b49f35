package com.zaltatro.common.useraccount.callback;

import android.content.DialogInterface;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.useraccount.widget.DialogButtonAction;

/**
 * SsaDialogActivity 一个弹窗的回调：按钮事件、消失回调、显示时的统计；由打开弹窗的一方放入，
 * 弹窗 Activity 取出。
 */
public class DialogCallbackBuilder {
    private DialogButtonAction leftButtonAction;
    private DialogButtonAction rightButtonAction;
    private DialogButtonAction centerButtonAction;
    private DialogButtonAction bindClickListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private StatisticsCallback statisticsCallback;
    private DialogClickListener dialogClickListener;

    public DialogButtonAction getLeftButtonAction() {
        return leftButtonAction;
    }

    public void setLeftButtonAction(DialogButtonAction leftButtonAction) {
        this.leftButtonAction = leftButtonAction;
    }

    public DialogButtonAction getRightButtonAction() {
        return rightButtonAction;
    }

    public void setRightButtonAction(DialogButtonAction rightButtonAction) {
        this.rightButtonAction = rightButtonAction;
    }

    public DialogButtonAction getCenterButtonAction() {
        return centerButtonAction;
    }

    public void setCenterButtonAction(DialogButtonAction centerButtonAction) {
        this.centerButtonAction = centerButtonAction;
    }

    public DialogButtonAction getBindClickListener() {
        return bindClickListener;
    }

    public void setBindClickListener(DialogButtonAction bindClickListener) {
        this.bindClickListener = bindClickListener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public StatisticsCallback getStatisticsCallback() {
        return statisticsCallback;
    }

    public void setStatisticsCallback(StatisticsCallback statisticsCallback) {
        this.statisticsCallback = statisticsCallback;
    }

    public DialogClickListener getDialogClickListener() {
        return dialogClickListener;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
