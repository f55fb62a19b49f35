package com.zaltatro.common.scan;

import android.content.Context;
import android.os.Environment;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 可扫描的存储根目录。
 */
public class StoragePathHelper {

    /** 已挂载的外部存储根目录: 主存储在前, 其后是各副存储 (由应用的外部文件目录上推得到), 不重复。 */
    public static ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            addPath(paths, Environment.getExternalStorageDirectory());
        }
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir == null) {
                        continue;
                    }
                    String path = dir.getAbsolutePath();
                    int i = path.indexOf("/Android/");
                    addPath(paths, new File(i > 0 ? path.substring(0, i) : path));
                }
            }
        }
        return paths;
    }

    private static void addPath(ArrayList<String> paths, File root) {
        if (root == null) {
            return;
        }
        String path = root.getAbsolutePath();
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }
}
