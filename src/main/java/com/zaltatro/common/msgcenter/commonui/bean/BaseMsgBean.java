package com.zaltatro.common.msgcenter.commonui.bean;

/**
 * 一条推送/消息中心消息的内容：content 为收到的原始内容，构造时交给子类的 parseExtras 解析出自己的字段；
 * getSummary 为列表里显示的摘要（没有时为 null）。
 */
public abstract class BaseMsgBean {

    protected String content;

    public BaseMsgBean(String content) {
        this.content = content;
        parseExtras(content);
    }

    public String getContent() {
        return content;
    }

    public abstract String getSummary();

    public abstract void parseExtras(String extras);
}
