package com.zaltatro.common.msgcenter.commonui.bean;

/**
 * 一条聊天消息的内容：msgType为消息类型，content为收到的原始内容（文本消息即文字本身），
 * 子类在parseContent里解析自己的字段，buildContent生成要发出的内容。
 */
public abstract class BaseMsgContent {

    protected int msgType;
    protected String content;

    public BaseMsgContent() {
    }

    public BaseMsgContent(String content) {
        this.content = content;
        parseContent(content);
    }

    public abstract String buildContent();

    public abstract void parseContent(String content);

    public String getContent() {
        return content;
    }
}
