package com.zaltatro.android.userCenter.newest.event;

import com.zaltatro.android.userCenter.newest.entity.NewestImageEntity;

/**
 * 歌手换了最新的图片。
 */
public class NewestImageEvent {

    public final NewestImageEntity entity;

    public NewestImageEvent(NewestImageEntity entity) {
        this.entity = entity;
    }
}
