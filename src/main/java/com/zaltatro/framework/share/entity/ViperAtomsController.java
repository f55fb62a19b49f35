package com.zaltatro.framework.share.entity;

/**
 * 分享出去的专区：id 与名字（分享统计 ShareStatTracker 记入 APM 事件）
 */
public class ViperAtomsController {
    public int id;
    public String name;
}
