package com.zaltatro.common.utils;

import java.io.File;

/**
 * 本地文件路径上的文件
 */
public class LocalFile extends File {
    public LocalFile(String path) {
        super(path);
    }
}
