package com.zaltatro.framework.database.contact;

/**
 * 已注册联系人的详细信息: 通讯录中的姓名/号码, 以及该号码对应的用户(id, 昵称, 头像, 关注状态).
 * ContactDatabase 按列 user_id, contact_id, contact_name, kg_id, kg_name, kg_pic, is_new,
 * follow_status 存取这些字段.
 */
public class ContactDetail {

    private long id;
    private long userId;
    private String contactId;
    private String contactName;
    private String number;
    private long kgId;
    private String kgName;
    private String kgPic;
    /** 1 表示新注册的联系人 */
    private int isNew;
    /** 1 表示已关注 */
    private int followStatus;
    private String remark;
    private boolean invited;
    private boolean friend;
    private boolean newContact;
    private boolean selected;
    private boolean followChanged;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getPlayerId() {
        return kgId != 0 ? kgId : userId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /** 通讯录名字优先, 没有时用昵称 */
    public String getDisplayName() {
        if (contactName != null && contactName.length() > 0) {
            return contactName;
        }
        return kgName == null ? "" : kgName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getKgId() {
        return kgId;
    }

    public void setKgId(long kgId) {
        this.kgId = kgId;
    }

    public String getKgName() {
        return kgName;
    }

    public void setKgName(String kgName) {
        this.kgName = kgName;
    }

    public String getKgPic() {
        return kgPic;
    }

    public void setKgPic(String kgPic) {
        this.kgPic = kgPic;
    }

    public void setImageUrl(String imageUrl) {
        this.kgPic = imageUrl;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew == 1 || newContact;
    }

    public void setNewContact(boolean newContact) {
        this.newContact = newContact;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isFollowed() {
        return followStatus == 1;
    }

    public void setFollowed(boolean followed) {
        this.followStatus = followed ? 1 : 0;
    }

    public void setFollowChanged(boolean followChanged) {
        this.followChanged = followChanged;
    }

    public boolean isFollowChanged() {
        return followChanged;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
