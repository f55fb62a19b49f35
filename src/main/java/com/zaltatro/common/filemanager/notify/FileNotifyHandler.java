package com.zaltatro.common.filemanager.notify;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * 文件服务发来的文件通知（命令服务收到 ACTION_SERVICE_FILE_NOTIFY）：原样转给本进程里监听文件变化的界面。
 */
public class FileNotifyHandler {

    public static final String ACTION_FILE_NOTIFY = "kugoudouge.com.kugou.android.ACTION_FILE_NOTIFY";

    private static final FileNotifyHandler instance = new FileNotifyHandler();

    public static FileNotifyHandler getInstance() {
        return instance;
    }

    public void onFileNotify(Bundle extras) {
        Intent intent = new Intent(ACTION_FILE_NOTIFY);
        if (extras != null) {
            intent.putExtras(extras);
        }
        IntentBroadcaster.sendBroadcast(intent);
    }
}
