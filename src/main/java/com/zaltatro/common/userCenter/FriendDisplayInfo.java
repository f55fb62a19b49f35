package com.zaltatro.common.userCenter;

/**
 * 好友搜索结果的一行，按关键字标出命中的字（见 KtvMyFriendSubFragmentBase.highlightKeyword）：
 * 昵称 nickname 及其全拼 alias、首字母 remark；副标题 subtitle 及其全拼 subName、首字母 subAlias。
 * 标好的文字放在 nicknameSpan（昵称行）和 remarkSpan（副标题行）。
 */
public class FriendDisplayInfo {
    private String nickname;
    private String remark;
    private String alias;
    private String subtitle;
    private String subAlias;
    private String subName;
    private CharSequence nicknameSpan;
    private CharSequence remarkSpan;

    /** 子类自己保存名字时用，取名字的方法由子类提供 */
    protected FriendDisplayInfo() {
    }

    public FriendDisplayInfo(String nickname, String remark, String alias, String subtitle, String subAlias, String subName) {
        this.nickname = nickname;
        this.remark = remark;
        this.alias = alias;
        this.subtitle = subtitle;
        this.subAlias = subAlias;
        this.subName = subName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getAlias() {
        return alias;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubAlias() {
        return subAlias;
    }

    public String getSubName() {
        return subName;
    }

    public CharSequence getNicknameSpan() {
        return nicknameSpan;
    }

    public void setNicknameSpan(CharSequence nicknameSpan) {
        this.nicknameSpan = nicknameSpan;
    }

    public CharSequence getRemarkSpan() {
        return remarkSpan;
    }

    public void setRemarkSpan(CharSequence remarkSpan) {
        this.remarkSpan = remarkSpan;
    }
}
