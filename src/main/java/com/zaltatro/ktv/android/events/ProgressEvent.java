package com.zaltatro.ktv.android.events;

/**
 * 进度更新事件对象
 **/
public class ProgressEvent {
}
