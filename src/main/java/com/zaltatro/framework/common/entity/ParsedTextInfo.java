package com.zaltatro.framework.common.entity;

/**
 * 解析后的文本：原文，以及去掉【...】部分后的文本
 */
public class ParsedTextInfo {
    private String rawText;
    private String strippedText;

    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public String getStrippedText() {
        return strippedText;
    }

    public void setStrippedText(String strippedText) {
        this.strippedText = strippedText;
    }
}
