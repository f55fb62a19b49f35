package com.zaltatro.common.notification;

import com.zaltatro.android.appwidget.AppWidgetHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.framework.service.misc.PlaybackNotificationManager;

/**
 * The notification service that pages show and clear the player notification through. Every
 * notification of this app is posted by PlaybackNotificationManager in this process, so the service
 * is a local binder handing each call to it, and it gives that manager the view builder that the
 * support process's start gives it (AppStartupHelper.initSupportProcess).
 */
public class NotificationServiceUtil {

    private static NotificationService service;

    public static synchronized NotificationService getService() {
        if (service == null) {
            PlaybackNotificationManager.setCallback(new AppWidgetHelper(KGCommonApplication.getAttachApplication()));
            service = new NotificationService.NotificationStub() {
                @Override
                public void clear() {
                    PlaybackNotificationManager.getInstance().clear();
                }

                @Override
                public void showNotification2(KGNotificationInfo info, boolean showType) {
                    PlaybackNotificationManager.getInstance().showNotification(info, showType);
                }
            };
        }
        return service;
    }
}
