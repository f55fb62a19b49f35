package com.zaltatro.android.musiccircle.event;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;

import java.util.List;

/**
 * 用户动态页加载到的动态列表
 */
public class DynamicListEvent {
    private final List<DynamicEntity> list;

    public DynamicListEvent(List<DynamicEntity> list) {
        this.list = list;
    }

    public List<DynamicEntity> getList() {
        return list;
    }
}
