package com.zaltatro.framework.statistics.source;

import android.text.TextUtils;

/**
 * 统计用的来源路径：页面名依次接起来，用 "/" 分开，空的一段跳过，如 "首页/电台"。
 */
public class SourcePathBuilder {
    private final StringBuilder path = new StringBuilder();

    public static SourcePathBuilder create() {
        return new SourcePathBuilder();
    }

    public SourcePathBuilder append(String part) {
        if (!TextUtils.isEmpty(part)) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(part);
        }
        return this;
    }

    public String build() {
        return path.toString();
    }
}
