/*
 * Plain serializable holder for extra display data attached to a message: title and subtitle text,
 * a link, a label, a count and a state, plus the peer's profile and where the chat came from. It
 * has no logic; fields are assigned only through setters, and any field never set stays null or 0.
 */
package com.zaltatro.android.app.msgchat.bean;

import java.io.Serializable;

/**
 * As a Serializable class with no declared serialVersionUID, its default serial form follows its
 * fields, so changing them can stop previously serialized copies from loading.
 */
public class MsgExtraInfo implements Serializable{

    private String title;//标题
    private String subtitle;//副标题
    private String url;
    private String label;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Explicitly 0, the same as the int default, so a fresh instance reports state 0.
     */
    private int state = 0;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** 对话详情页读的对方资料：昵称、头像、来源页面、对话类型，由私聊页填入 */
    private String nickname;
    private String avatarUrl;
    private String sourceExtra;
    private String sourceNickname;
    private int source;
    private int chatType;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSourceExtra(String sourceExtra) {
        this.sourceExtra = sourceExtra;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
