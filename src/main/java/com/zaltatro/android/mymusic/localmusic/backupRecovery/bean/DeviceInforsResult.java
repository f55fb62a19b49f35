package com.zaltatro.android.mymusic.localmusic.backupRecovery.bean;

/**
 * 备份恢复：账号下备份过歌单的设备
 */
public class DeviceInforsResult {

    /** 一台设备 */
    public static class DeviceSubEntity {
    }
}
