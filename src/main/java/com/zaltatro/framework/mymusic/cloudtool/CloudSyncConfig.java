package com.zaltatro.framework.mymusic.cloudtool;

/**
 * 云端歌单同步的设置：forceSync 为真时下次加载歌单先强制同步
 */
public class CloudSyncConfig {

    public static volatile boolean forceSync;
}
