package com.zaltatro.android.musiccircle.event;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;

/**
 * 动态上传的进度和结果: 0 失败, 1 成功, 2 进度更新, 3 新建
 */
public class DynamicUploadEvent {
    public static final int RESULT_CODE_FAILED = 0;
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_PROCESS_UPDATE = 2;
    public static final int RESULT_CODE_NEW = 3;

    private final int resultCode;
    private final DynamicEntity entity;
    private final int progress;
    private final String message;

    public DynamicUploadEvent(int resultCode, DynamicEntity entity, int progress, String message) {
        this.resultCode = resultCode;
        this.entity = entity;
        this.progress = progress;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public DynamicEntity getEntity() {
        return entity;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }
}
