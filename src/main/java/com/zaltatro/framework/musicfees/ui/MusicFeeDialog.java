package com.zaltatro.framework.musicfees.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 付费相关弹窗的基类：子类给出内容布局，创建时设为弹窗内容
 */
public abstract class MusicFeeDialog extends Dialog {

    protected Context context;

    public MusicFeeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected abstract int getContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
    }
}
