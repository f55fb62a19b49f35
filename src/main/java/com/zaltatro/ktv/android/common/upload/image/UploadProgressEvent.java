package com.zaltatro.ktv.android.common.upload.image;

/**
 * 作品图片上传的进度：progress 为已传完的图片折合的进度值，finished 为全部传完，
 * buildProgress 为进度是否按图片张数累计。
 */
public class UploadProgressEvent {
    public int progress;
    public boolean finished;
    public boolean buildProgress;

    public UploadProgressEvent(int progress, boolean finished, boolean buildProgress) {
        this.progress = progress;
        this.finished = finished;
        this.buildProgress = buildProgress;
    }
}
