package com.zaltatro.common.base;

/**
 * 点击了顶栏的“听”按钮
 */
public class ListenButtonClickEvent {
}
