package com.zaltatro.common.playbackfees.privilege.entity;

/**
 * 权限请求的用途：播放或下载
 */
public enum FeeRequestType {
    PLAY,
    DOWNLOAD
}
