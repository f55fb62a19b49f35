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

    /** The parts of the raw text inside 【】, joined by a space (the tags of a song name); empty when none. */
    public String getBracketText() {
        StringBuilder tags = new StringBuilder();
        if (rawText != null) {
            int start = rawText.indexOf('【');
            while (start >= 0) {
                int end = rawText.indexOf('】', start);
                if (end < 0) {
                    break;
                }
                if (tags.length() > 0) {
                    tags.append(' ');
                }
                tags.append(rawText, start + 1, end);
                start = rawText.indexOf('【', end);
            }
        }
        return tags.toString();
    }
}
