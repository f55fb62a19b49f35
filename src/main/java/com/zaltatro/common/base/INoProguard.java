package com.zaltatro.common.base;

/**
 * 标记类：实现它的类在混淆时保留类名与成员（供反射与JSON解析使用）
 */
public interface INoProguard {
}
