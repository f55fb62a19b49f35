package com.zaltatro.android.app.eq.fragment.multiroom;

/**
 * 派对里的一个用户：id、名字、头像
 */
public class UserInfo {
    private final long id;
    private final String name;
    private final String avatar;

    public UserInfo(long id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
