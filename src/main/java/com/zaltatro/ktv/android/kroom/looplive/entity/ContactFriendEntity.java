/*
 * Represents one row of a contact friend list: either a section header carrying only a type name,
 * or an entry holding a ContactEntity or a ContactDetail. The int type field selects the row kind
 * from the three constants, and nothing here checks that the matching object field is set.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;

/**
 * 通讯录好友列表使用的实体
 */
public class ContactFriendEntity {
    //分组标题
    public static final int HEADER_TITLE = 0;
    //普通本地联系人
    public static final int NORMAL_LOCAL = 1;
    //正常的好友列表
    public static final int NORMAL_SUB_LIST = 2;

    private String typeName;

    /**
     * Defaults to 0, which equals HEADER_TITLE, so a row built with the no-arg constructor counts
     * as a header until setType is called.
     */
    private int type;

    private ContactEntity kgLocalContactEntity;

    private ContactDetail kgContactRegisterUserEntity;


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContactEntity getKgLocalContactEntity() {
        return kgLocalContactEntity;
    }

    public void setKgLocalContactEntity(ContactEntity kgLocalContactEntity) {
        this.kgLocalContactEntity = kgLocalContactEntity;
    }

    public ContactDetail getKgContactRegisterUserEntity() {
        return kgContactRegisterUserEntity;
    }

    public void setKgContactRegisterUserEntity(ContactDetail kgContactRegisterUserEntity) {
        this.kgContactRegisterUserEntity = kgContactRegisterUserEntity;
    }

    /**
     * Builds a header row with type HEADER_TITLE and the given name, leaving both contact fields
     * null.
     */
    public static ContactFriendEntity createTypeContactFriendEntity(String typeName) {
        ContactFriendEntity contactFriendEntity = new ContactFriendEntity();
        contactFriendEntity.setType(HEADER_TITLE);
        contactFriendEntity.setTypeName(typeName);
        return contactFriendEntity;
    }
}
