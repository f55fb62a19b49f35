package com.zaltatro.android.gallery;

/**
 * 相册选图时可选的图片格式。
 */
public enum ImageType {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeType;

    ImageType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
