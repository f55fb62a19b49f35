package com.zaltatro.framework.avatar.entity;

/**
 * 服务器给的一张头像：头像 id 和下载地址
 */
public class AvatarEntity {
    private final long id;
    private final String url;

    public AvatarEntity(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
