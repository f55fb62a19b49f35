package com.zaltatro.ktv.android.events;

/**
 * 空白事件持有对象
 **/
public class EmptyHolder {
}
