package com.zaltatro.android.app.userfeedback.history.entity;

import android.text.TextUtils;

/**
 * 反馈详情页列表里的一条消息：内容、时间（毫秒）、是否客服回复。内容、时间和方向都相同的两条算同一条。
 */
public class FeedbackMessage {
    private String content;
    private long time;
    private boolean reply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FeedbackMessage)) {
            return false;
        }
        FeedbackMessage other = (FeedbackMessage) o;
        return time == other.time && reply == other.reply && TextUtils.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        return (content == null ? 0 : content.hashCode()) * 31 + (int) (time ^ (time >>> 32)) + (reply ? 1 : 0);
    }
}
