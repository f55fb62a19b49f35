package com.zaltatro.android.audiobook.category.widget.filter;

/**
 * 分类列表的筛选条件：标签、排序（SORT_HOT 最热，SORT_NEW 最新）与是否只要免费专辑。
 */
public class FilterParams {
    public static final int SORT_HOT = 0;
    public static final int SORT_NEW = 1;

    public int tagId;
    public int sort = SORT_HOT;
    public boolean freeOnly;
}
