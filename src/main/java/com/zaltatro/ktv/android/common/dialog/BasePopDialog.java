package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.dialog8.PopDialog;

/**
 * 中间弹出的对话框，内容由子类的 createBody 给出。
 */
public abstract class BasePopDialog extends PopDialog {

    public BasePopDialog(Context context) {
        super(context);
    }

    protected abstract View createBody(LayoutInflater inflater);

    @Override
    protected View makeBodyView() {
        return createBody(LayoutInflater.from(getContext()));
    }
}
