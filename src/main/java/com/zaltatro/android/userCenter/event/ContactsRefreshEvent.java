package com.zaltatro.android.userCenter.event;

/**
 * 通讯录好友的最新作品已查到，通讯录页收到后刷新列表。
 */
public class ContactsRefreshEvent {
}
