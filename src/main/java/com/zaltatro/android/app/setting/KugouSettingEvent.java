package com.zaltatro.android.app.setting;

/**
 * 设置项（如青少年模式）发生变化，收到后重新读取设置。
 */
public class KugouSettingEvent {
}
