package com.zaltatro.android.audiobook;

import com.zaltatro.android.audiobook.entity.CategoryTagsEntity;

/**
 * 分类主页里想知道标签数据与页签切换的子页。
 */
public interface ICategoryTab {
    void setData(CategoryTagsEntity entity);

    /** 限时免费页的标签 */
    void setData(com.zaltatro.android.audiobook.entity.AudioVipTagsEntity entity);

    void onTabChanged(int position);
}
