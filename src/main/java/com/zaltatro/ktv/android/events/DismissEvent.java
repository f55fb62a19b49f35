package com.zaltatro.ktv.android.events;

/**
 * 隐藏事件对象
 **/
public class DismissEvent {
}
