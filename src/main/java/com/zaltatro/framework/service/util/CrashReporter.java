package com.zaltatro.framework.service.util;

import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.FileUtils;

import java.io.File;

/**
 * 反馈时带上崩溃记录：把崩溃转储目录里的文件复制到反馈附件目录。
 */
public class CrashReporter {

    public static void copyCrashLogs() {
        File[] files = new File(StoragePaths.dmpLogDir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                String target = StoragePaths.attachmentDir + f.getName();
                FileUtils.deleteFile(target);
                FileUtils.copyFile(f.getAbsolutePath(), target);
            }
        }
    }
}
