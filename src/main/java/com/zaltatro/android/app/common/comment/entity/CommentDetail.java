/*
 * Plain data holder for a single comment: author identity (id, name, user id, avatar), text and
 * content, reply count, type and status codes, a timestamp, an optional special-info entity and a
 * list of mentioned users. All state sits in private fields reached through matching getters and
 * setters, except the public atlist. The class does no validation or conversion of its own.
 */
package com.zaltatro.android.app.common.comment.entity;

import com.zaltatro.framework.useraccount.entity.CommentUserSpecialInfoEntity;

import java.util.ArrayList;

public class CommentDetail {
    private long time;
    private String text;
    private String summary;
    private long id;
    private String name;
    private long userId;
    private String avatar; // 头像
    private String content;// 评论内容
    private int replyCount;
    private int type;
    private int status;
    /**
     * Null until setSpecialInfoEntity is called, so callers reading it must allow for that.
     */
    private CommentUserSpecialInfoEntity specialInfoEntity;
    /**
     * Public and created empty with each instance, so code can add mentions or iterate it right
     * after construction without a null check. Because the field is writable, a caller can still
     * replace it with null.
     */
    public ArrayList<CommentContentEntity.AtUserBean> atlist = new ArrayList<>();

    public void setTime(long time) {
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getSummary() {
        return summary;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns the value stored by setType. The getter's name differs from the setter's, so a
     * search for getType will not find it.
     */
    public int getyType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CommentUserSpecialInfoEntity getSpecialInfoEntity() {
        return specialInfoEntity;
    }

    public void setSpecialInfoEntity(CommentUserSpecialInfoEntity specialInfoEntity) {
        this.specialInfoEntity = specialInfoEntity;
    }

}
