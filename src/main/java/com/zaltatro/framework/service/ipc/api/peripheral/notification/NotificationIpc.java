package com.zaltatro.framework.service.ipc.api.peripheral.notification;

import com.zaltatro.common.notification.NotificationServiceUtil;

/**
 * Clears the player notification of a kind (3 an opus, 4 a K room). The notification service of
 * this process shows one player notification at a time, whatever its kind, so clearing a kind
 * clears it there.
 */
public class NotificationIpc {

    public static void clear(int type) {
        try {
            NotificationServiceUtil.getService().clear();
        } catch (Exception e) {
            com.zaltatro.common.utils.LogUtils.error(e);
        }
    }
}
