package com.zaltatro.android.useraccount.event;

/**
 * 网页要求关闭自己（EventBus）：页面或它所在的 Activity 已经关掉。
 */
public class WebPageCloseEvent {
}
