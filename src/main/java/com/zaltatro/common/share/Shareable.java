package com.zaltatro.common.share;

/**
 * 可分享的内容：分享时用的标题和正文
 */
public interface Shareable {
    String getShareTitle();

    String getShareContent();
}
