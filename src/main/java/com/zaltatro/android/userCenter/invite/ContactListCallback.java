package com.zaltatro.android.userCenter.invite;

import com.zaltatro.framework.database.contact.ContactEntity;

/**
 * 通讯录列表一行上的操作：加好友、关注、打开对方的主页、发短信邀请没注册的人。
 */
public interface ContactListCallback {
    void addFriendFromContact(ContactEntity entity);

    void inviteContact(ContactEntity contact);

    void openFriendDetail(ContactEntity contactEntity);

    void sendInviteSms(ContactEntity contactEntity);
}
