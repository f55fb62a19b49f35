package com.zaltatro.android.app.flexowebview.event;

/**
 * 网页要求关闭打开它的来源页面，带网页给的参数
 */
public class CloseSourceEvent {
    private final String source;

    public CloseSourceEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
