package com.zaltatro.framework.statistics.source;

/**
 * 当前播放内容的来源路径：开始播放的地方把路径接好后 commit，之后的播放统计读 getCurrentPath。
 */
public class SourceTracker {
    private static volatile String currentPath = "";

    private final SourcePathBuilder builder = SourcePathBuilder.create();

    public static SourceTracker getInstance() {
        return new SourceTracker();
    }

    public SourceTracker append(String part) {
        builder.append(part);
        return this;
    }

    public void commit() {
        currentPath = builder.build();
    }

    public static String getCurrentPath() {
        return currentPath;
    }
}
