package com.zaltatro.ktv.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * KTV 播控服务：通知栏按钮（NotificationActionFactory）和耳机按键（KtvHeadsetController）把命令
 * 放在 intent 的 "command" 里启动本服务，服务把命令以 action_headset_control 广播转给正在播放的
 * KTV 页面（全局作品播放、录歌、直播间、自由唱各自处理 togglepause / pause / stop）。
 * 服务建立时发 service_create，全局作品播放据此续播。
 */
public class KtvService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.ktv.action.service_create"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getStringExtra("command");
        if (!TextUtils.isEmpty(command)) {
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.ktv.action.action_headset_control")
                    .putExtra("command", command));
            if ("kugoudouge.com.kugou.android.music.musicservicecommand.exit_kugou_by_statusbar".equals(command)) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    /** 只以 startService 接收命令，不提供绑定 */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
