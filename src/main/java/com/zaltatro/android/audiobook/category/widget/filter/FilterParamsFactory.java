package com.zaltatro.android.audiobook.category.widget.filter;

/**
 * 为一个标签建默认的筛选条件（最热，不限免费）。
 */
public class FilterParamsFactory {

    public static FilterParams create(int tagId) {
        FilterParams params = new FilterParams();
        params.tagId = tagId;
        return params;
    }
}
