package com.zaltatro.common.base;

/**
 * 点击了用户头像
 */
public class HeadClickEvent {
}
