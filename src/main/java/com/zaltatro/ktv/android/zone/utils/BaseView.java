package com.zaltatro.ktv.android.zone.utils;

/**
 * MVP 中的视图，T 为与之配对的 presenter 类型。
 */
public interface BaseView<T> {
}
