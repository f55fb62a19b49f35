package com.zaltatro.common.notification;

import com.zaltatro.common.entity.KGNotificationInfo;

/**
 * 通知中心：各进程的通知实现（NotificationStub）按通知信息显示或全部清除
 */
public class NotificationCenter {

    /** 一个进程里的通知实现 */
    public abstract static class NotificationStub {

        public abstract void showNotification(KGNotificationInfo info, boolean showType);

        public abstract void clear();
    }
}
