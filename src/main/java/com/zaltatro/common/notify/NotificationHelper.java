package com.zaltatro.common.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 应用通知的管理：按通知id取消，通知开关关掉后不再发通知
 */
public class NotificationHelper {

    private static final NotificationHelper instance = new NotificationHelper();

    private volatile boolean notifyEnabled = true;
    private volatile boolean soundEnabled = true;
    private volatile boolean vibrateEnabled = true;
    private volatile android.net.Uri sound;

    public static NotificationHelper getInstance() {
        return instance;
    }

    /** 取消以 tag 和 id 发出的通知 */
    public void cancel(int id, String tag) {
        Context context = KGCommonApplication.getContext();
        NotificationManager nm = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(tag, id);
        }
    }

    public void cancel(int id) {
        Context context = KGCommonApplication.getContext();
        NotificationManager nm = context == null ? null
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    /**
     * 通知栏上的操作发到命令服务的意图：退出（exit_kugou_by_statusbar）收起播放通知（id 99），
     * 返回是否已处理。
     */
    public boolean handleIntent(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        String action = intent.getAction();
        if ((command != null && command.endsWith("exit_kugou_by_statusbar"))
                || (action != null && action.endsWith("exit_kugou_by_statusbar"))) {
            cancel(99);
            return true;
        }
        return false;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /** 通知是否响铃，sound 为铃声（null 用系统默认） */
    public void setSoundEnabled(boolean enabled, android.net.Uri sound) {
        soundEnabled = enabled;
        this.sound = sound;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    /** 按用户的设置（通知、响铃、振动开关）重新取通知的提醒方式 */
    public void refreshSettings() {
        com.zaltatro.common.prefs.AppConfig config = com.zaltatro.common.prefs.AppConfig.getInstance();
        notifyEnabled = config.isNotificationEnabled();
        soundEnabled = config.isSoundEnabled();
        vibrateEnabled = config.isVibrationEnabled();
    }
}
