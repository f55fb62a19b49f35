package com.zaltatro.android.musiccircle.bean;

import com.zaltatro.dto.sing.event.EventInfo;

/**
 * 音乐圈列表里的一条动态: 服务器返回的动态 (event), 或者自己正在上传的动态 (fileid, 进度)
 */
public class DynamicEntity {
    public String fileid;
    public boolean isUploading;
    public int uploadProgress;
    public EventInfo event;

    public DynamicEntity() {
    }

    public DynamicEntity(EventInfo event) {
        this.event = event;
    }
}
