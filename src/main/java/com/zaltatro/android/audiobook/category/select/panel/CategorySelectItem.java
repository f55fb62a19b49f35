package com.zaltatro.android.audiobook.category.select.panel;

/**
 * 选择面板里的一项：一个标签。
 */
public class CategorySelectItem {
    private final int tagId;
    private final String name;

    public CategorySelectItem(int tagId, String name) {
        this.tagId = tagId;
        this.name = name;
    }

    public int getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }
}
