package com.zaltatro.ktv.android.events;

/** 点击事件对象
 **/
public class ClickEvent {
}
