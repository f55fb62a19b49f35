package com.zaltatro.ktv.android.share.entry;

/**
 * 服务端下发的分享信息：分享的标题、正文、链接、图片，以及分享成小程序时的页面路径和缩略图。
 */
public class ShareEntry2 {

    private String title;
    private String content;
    private String description;
    private String url;
    private String webUrl;
    private String imageUrl;
    private String icon;
    private String pagePath;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
