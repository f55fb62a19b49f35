package com.zaltatro.android.netmusic.discovery.flow.zone.config;

import com.zaltatro.android.app.msgchat.image.send.ImagePickHelper;

/**
 * 音乐圈发动态的设置：一条动态最多 9 张图。
 */
public class ZoneConfig {
    public static final int MAX_IMAGE_COUNT = 9;

    public static ImagePickHelper.Config getImagePickConfig() {
        return new ImagePickHelper.Config(MAX_IMAGE_COUNT);
    }
}
