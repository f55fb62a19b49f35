package com.dalvatec.storage;

import com.dalvatec.core.DraftPathManager;

import java.io.File;

/**
 * Default folder of the recorder's output clips.
 */
public class StorageDirs {

    public static String getDefaultDirectory() {
        return DraftPathManager.getInstance().getRootPath() + File.separator + "DCIM";
    }
}
