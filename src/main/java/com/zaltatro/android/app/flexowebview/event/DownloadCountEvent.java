package com.zaltatro.android.app.flexowebview.event;

/**
 * 网页告知的下载数量和来源
 */
public class DownloadCountEvent {
    private final String count;
    private final int source;

    public DownloadCountEvent(String count, int source) {
        this.count = count;
        this.source = source;
    }

    public String getCount() {
        return count;
    }

    public int getSource() {
        return source;
    }
}
