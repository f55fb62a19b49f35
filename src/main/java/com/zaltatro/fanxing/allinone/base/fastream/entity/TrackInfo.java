package com.zaltatro.fanxing.allinone.base.fastream.entity;

/**
 * 一条音视频轨道的信息，按名字从配置源取。
 */
public class TrackInfo {
}
