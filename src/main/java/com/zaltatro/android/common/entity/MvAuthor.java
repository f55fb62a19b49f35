package com.zaltatro.android.common.entity;

/**
 * A singer or user shown as the author of an MV card.
 */
public class MvAuthor {
    private long id;
    private String name;
    private String avatar;

    public MvAuthor(long id, String name, String avatar) {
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
