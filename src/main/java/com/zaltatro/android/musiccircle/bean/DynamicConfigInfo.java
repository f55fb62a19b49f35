package com.zaltatro.android.musiccircle.bean;

/**
 * 音乐圈配置 (登录后由页面保存并广播)
 */
public class DynamicConfigInfo {
}
