package com.zaltatro.android.audiobook;

import com.zaltatro.android.audiobook.entity.CategoryTagsEntity;

/**
 * 分类主页里想知道标签数据与页签切换的子页。
 */
public interface ICategoryTab {
    void setData(CategoryTagsEntity entity);

    void onTabChanged(int position);
}
