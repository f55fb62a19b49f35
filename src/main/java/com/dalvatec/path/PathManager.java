package com.dalvatec.path;

import com.dalvatec.core.DraftPathManager;

import java.io.File;

/** Folders of the recorder module's files. */
public class PathManager {

    /** Where cut and mixed videos go (created when missing). */
    public static String getVideoDir() {
        File dir = new File(DraftPathManager.getInstance().getRootPath(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where the recorder keeps its local working files (created when missing). */
    public static String getLocalDir() {
        File dir = new File(DraftPathManager.getInstance().getRootPath(), "local");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
