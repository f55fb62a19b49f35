package com.zaltatro.common.library;

/**
 * 按需安装的本地库，getBucketName 为 System.loadLibrary 用的库名。
 */
public enum LibraryBucket {
    LIB_BUCKET2_NEW("bucket2_new"),
    LIB_MEGVIIINNERUTILS_0_0_2("megviiinnerutils_0_0_2"),
    LIB_MEGACTIONFMPJNI("megactionfmpjni");

    private final String bucketName;

    LibraryBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketName() {
        return bucketName;
    }
}
