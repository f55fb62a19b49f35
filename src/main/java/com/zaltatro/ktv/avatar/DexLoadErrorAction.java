/*
 * RxJava 1 error action: logs the Throwable's message, clears KtvModuleRouter unless constructed
 * with false, then prints the stack trace.
 */
package com.zaltatro.ktv.avatar;

import com.zaltatro.common.utils.LogUtils;

import rx.functions.Action1;

public class DexLoadErrorAction implements Action1 {

    private boolean clearOnError = true;

    public DexLoadErrorAction() {
    }

    public DexLoadErrorAction(boolean clearOnError) {
        this.clearOnError = clearOnError;
    }

    @Override
    public void call(Object o) {
        // The argument must be a Throwable; anything else fails this cast.
        logLoadError((Throwable) o);
    }

    public void logLoadError(Throwable throwable) {
        LogUtils.error("DexLoadErrorAction1", throwable.getMessage());
        if (clearOnError) {
            KtvModuleRouter.clear();
        }
        throwable.printStackTrace();
    }

}
