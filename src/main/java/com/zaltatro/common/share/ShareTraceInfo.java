package com.zaltatro.common.share;

/**
 * 一次分享的统计信息：动作（分享的种类）和来源（分享的链接）。
 */
public class ShareTraceInfo {
    private final String action;
    private final String source;

    public ShareTraceInfo(String action, String source) {
        this.action = action;
        this.source = source;
    }

    public String getAction() {
        return action;
    }

    public String getSource() {
        return source;
    }
}
