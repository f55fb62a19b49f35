package com.zaltatro.android.app.fanxing.bi.entity;

/**
 * 繁星直播入口BI上报实体的基类：子类的字段按SerializedName序列化后上报。
 */
public class BaseBiEntity {
}
