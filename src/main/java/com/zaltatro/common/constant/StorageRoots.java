package com.zaltatro.common.constant;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 存储卡的根目录：主存储与其它挂载的外部存储，以及把同一相对路径放到每个根下
 */
public class StorageRoots {

    /** 各外部存储的根目录（主存储在前）；没有挂载的存储时为空列表 */
    public static ArrayList<String> getAllRoots() {
        ArrayList<String> roots = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        Context context = KGCommonApplication.getContext();
        File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                // 应用目录形如 <root>/Android/data/<包名>/files
                String path = dir == null ? null : dir.getAbsolutePath();
                int index = path == null ? -1 : path.indexOf("/Android/data/");
                if (index > 0 && !roots.contains(path.substring(0, index))) {
                    roots.add(path.substring(0, index));
                }
            }
        }
        return roots;
    }

    public static String join(String root, String relative) {
        if (TextUtils.isEmpty(relative)) {
            return root;
        }
        return root.endsWith("/") || relative.startsWith("/") ? root + relative : root + "/" + relative;
    }

    /** 把路径（某个根下的绝对路径或相对路径）放到每个根下 */
    public static String[] getPathsOnAllRoots(String path) {
        ArrayList<String> roots = getAllRoots();
        String relative = path == null ? "" : path;
        for (String root : roots) {
            if (relative.startsWith(root)) {
                relative = relative.substring(root.length());
                break;
            }
        }
        String[] paths = new String[roots.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = join(roots.get(i), relative);
        }
        return paths;
    }
}
