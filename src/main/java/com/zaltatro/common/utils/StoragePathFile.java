package com.zaltatro.common.utils;

import java.io.File;

/**
 * A File for a path under the app's storage directories (the paths of StoragePaths and the
 * like); it is a plain java.io.File, named apart so that storage paths are easy to find.
 */
public class StoragePathFile extends File {

    public StoragePathFile(String path) {
        super(path);
    }

    public StoragePathFile(String parent, String child) {
        super(parent, child);
    }

    public StoragePathFile(File parent, String child) {
        super(parent, child);
    }
}
