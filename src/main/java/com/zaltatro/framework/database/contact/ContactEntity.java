package com.zaltatro.framework.database.contact;

/**
 * 通讯录中的一个联系人. 号码已注册时 detail 保存对应用户, 否则为空 (可邀请).
 * initial 是排序用的首字母, 非字母的名字用 "#".
 */
public class ContactEntity {

    private long id;
    private String contactId;
    private String contactName;
    private String mobileNumber;
    private String initial = "#";
    private String remark;
    private boolean groupHead;
    private boolean invited;
    private boolean selected;
    private ContactDetail detail;

    public long getId() {
        return id;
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

    /** 名字为空时显示号码 */
    public String getDisplayName() {
        if (contactName != null && contactName.length() > 0) {
            return contactName;
        }
        return mobileNumber == null ? "" : mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPhoneNumber() {
        return mobileNumber;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = (initial == null || initial.length() == 0) ? "#" : initial;
    }

    /** 索引栏的字母: 首字母大写 */
    public String getLetter() {
        return initial.substring(0, 1).toUpperCase();
    }

    /** 分组的第一项显示字母头 */
    public boolean isShowLetter() {
        return groupHead;
    }

    public void setGroupHead(boolean groupHead) {
        this.groupHead = groupHead;
    }

    public String getRemark() {
        return remark != null ? remark : (detail != null ? detail.getRemark() : null);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ContactDetail getDetail() {
        return detail;
    }

    public void setDetail(ContactDetail detail) {
        this.detail = detail;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
