package com.zaltatro.android.app.userfeedback.history.entity;

/**
 * 服务器返回的一条反馈消息：id、内容、时间（yyyy-MM-dd HH:mm:ss）和类型（2 为客服回复，其余为用户自己发的）。
 */
public class FeedbackItem {
    private int id;
    private String content;
    private String time;
    private int type;

    public FeedbackItem(int id, String content, String time, int type) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
