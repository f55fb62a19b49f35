/*
 * Carries one relationship lookup result: request status and error text, a relation code, two sets
 * of nickname and avatar fields, a star flag, a group name and a source text.
 */
package com.zaltatro.common.msgcenter.entity;

public class RelationshipEntity
{
    public int status;
    public int errcode;
    public String error;
    /**
     * isFollowKnown treats the default 0 as "no relation known", while canInteract rejects codes 1
     * and 3.
     */
    public int relation = 0;
    public long userId;
    public String nickname;
    public String headUrl;
    public int isStar = 0;
    public String mNickname;
    public String mHeadUrl;
    public String groupName;
    /** 会话来源的说明文字（从哪里进入的聊天） */
    public String sourceText;

    public boolean isSuccess()
    {
        return this.status == 1;
    }

    /**
     * Any relation code other than 1 or 3 allows interaction, including the default 0.
     */
    public boolean canInteract()
    {
        return (this.relation != 1) && (this.relation != 3);
    }

    @Override
    public String toString() {
        return "RelationshipEntity{status=" + this.status + ", errcode=" + this.errcode + ", error='" + this.error + '\'' + ", relation=" + this.relation + ", userid=" + this.userId + ", nickname='" + this.nickname + '\'' + ", headUrl='" + this.headUrl + '\'' + ", is_star=" + this.isStar + ", m_nickname='" + this.mNickname + '\'' + ", m_headUrl='" + this.mHeadUrl + '\'' + ", groupName='" + this.groupName + '\'' + '}';
    }

    /** 取到了关系，且关系里带着关注状态（relation 不为 0） */
    public boolean isFollowKnown() {
        return isSuccess() && relation != 0;
    }
}
