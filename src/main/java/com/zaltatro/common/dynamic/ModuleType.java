package com.zaltatro.common.dynamic;

/**
 * 按需加载的功能模块。
 */
public enum ModuleType {
    RINGTONE,
    FM,
    /** moduleks 插件模块 */
    KS
}
