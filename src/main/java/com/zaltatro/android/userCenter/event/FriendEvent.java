package com.zaltatro.android.userCenter.event;

import com.zaltatro.framework.database.contact.ContactEntity;

/**
 * 通讯录里的联系人已被关注（本地状态和数据库都已更新），好友与关注列表收到后刷新。
 */
public class FriendEvent {

    public final ContactEntity contact;

    public FriendEvent(ContactEntity contact) {
        this.contact = contact;
    }
}
