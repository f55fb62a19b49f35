package com.zaltatro.common.share;

/**
 * 网页要分享到微博的内容：正文、标题、链接、图片地址；type 与 extra 是分享的种类和附加信息（统计用）。
 */
public class ShareWeiBoMultiContent {
    public String type = "";
    public String extra = "";
    private String content = "";
    private String title = "";
    private String linkUrl = "";
    private String imageUrl = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
