package com.zaltatro.ktv.android.common.upload.image;

/**
 * 作品图片上传失败（上传停在失败的那一张）
 */
public class UploadFailEvent {
}
