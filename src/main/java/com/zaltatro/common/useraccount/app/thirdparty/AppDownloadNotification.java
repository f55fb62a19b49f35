package com.zaltatro.common.useraccount.app.thirdparty;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 二次验证结果的分发：发起验证的一方（SecondVerifyDelegate）登记 VerifyResultListener，
 * 验证页（LoginSecondVerifyActivity）结束时把结果发给所有登记的监听者。
 */
public class AppDownloadNotification {
    private static final AppDownloadNotification instance = new AppDownloadNotification();

    private final CopyOnWriteArrayList<VerifyResultListener> listeners = new CopyOnWriteArrayList<>();

    public static AppDownloadNotification getInstance() {
        return instance;
    }

    public void addListener(VerifyResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VerifyResultListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void notifyCancelled(boolean isVerifyAlarm) {
        for (VerifyResultListener listener : listeners) {
            listener.onCancelled(isVerifyAlarm);
        }
    }
}
