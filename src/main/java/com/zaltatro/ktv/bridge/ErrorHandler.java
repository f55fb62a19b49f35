package com.zaltatro.ktv.bridge;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;

import rx.functions.Action1;

/**
 * Error end of a KTV module subscription: logs the failure, and shows it when showToast is set.
 */
public class ErrorHandler implements Action1<Throwable> {
    private final boolean showToast;

    public ErrorHandler(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void call(Throwable throwable) {
        LogUtils.error("KtvModule", String.valueOf(throwable));
        if (showToast) {
            ToastUtils.show(KGCommonApplication.getContext(), String.valueOf(throwable.getMessage()));
        }
    }
}
