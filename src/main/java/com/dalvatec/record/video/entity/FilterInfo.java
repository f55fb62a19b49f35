/*
 * Bean for one selectable video filter, holding its icon resource id, display name and checked
 * state, all reached through getters and setters.
 */
package com.dalvatec.record.video.entity;

/**
 * [简要描述]:视频的滤镜
 *
 */
public class FilterInfo {
    
    // 滤镜图标
    private int filterIconResId;

    // 滤镜名称
    private String filterName;

    // 当前的选中状态
    private boolean isCheck;

    public int getFilterIconResId() {
        return filterIconResId;
    }

    public void setFilterIconResId(int filterIconResId) {
        this.filterIconResId = filterIconResId;
    }

    public String getFilterName() {
        // Never returns null, because an unset or null name reads as an empty string.
        return filterName == null ? "" : filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
