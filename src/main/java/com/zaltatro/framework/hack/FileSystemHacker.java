/*
 * Watches file path use by swapping java.io.File's static fs for HackedFileSystem on API 24 and
 * above, so paths that File normalizes or resolves pass through checkAndReplacePath. On API 29 and
 * above, inject first records the external storage root, the app's Android/data directory and a
 * whitelist of exact directories. Below 29, hookPublicDir stays false and every path passes
 * untouched. A path under external storage, outside the app directory and not exactly whitelisted,
 * triggers a stack-trace report. Paths are never rewritten. inject should run once, because each
 * call appends the whitelist again and wraps the current fs again.
 */
package com.zaltatro.framework.hack;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.ktv.stat.KtvEventReporter;

import java.io.File;
import java.io.FileSystemProxy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FileSystemHacker {
    /**
     * Set only by inject on API 29 and above, and checkAndReplacePath reads them only when
     * hookPublicDir is true.
     */
    private static String externalStorageDir = "";
    private static String legalDir = "";
    private static String privateExternalCacheDir = "";

    /**
     * Gates all checking, and inject sets it before any path field is filled.
     */
    private static boolean hookPublicDir = false;
    /**
     * 文件路径白名单, 外置存储下访问这些路径时不上报
     */
    private static final List<String> whiteList = new ArrayList<>();
    private static final String TAG = "FileSystemHacker";

    /**
     * 监听文件路径访问
     *
     * @param appContext 上下文
     */
    public static void inject(final Context appContext) {
        // Below API 24, nothing is hooked, not even fs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            //API29 及以上才检查公共目录
            hookPublicDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
            // When there is no external storage directory, fs is still swapped, but with
            // hookPublicDir false or paths unset.
            if (android.os.Environment.getExternalStorageDirectory() != null && hookPublicDir) {
                //外置存储所在目录 /storage/emulated/0
                externalStorageDir = Environment.getExternalStorageDirectory().toString();

                //应用私有目录: 外置存储目录/Android/data/[包名]
                legalDir = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" +
                        File.separator + appContext.getPackageName();

                //外置存储 应用私有缓存目录
                privateExternalCacheDir = FileStorageUtils.getCacheDirectory(appContext).getAbsolutePath();
                //普通路径 /storage/emulated/0
                whiteList.add(externalStorageDir);
                //包含 Android目录 /storage/emulated/0/Android
                whiteList.add(Environment.getExternalStorageDirectory() + File.separator + "Android");
                //Android/data 目录
                whiteList.add(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data");
                //系统媒体目录
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_ALARMS).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_NOTIFICATIONS).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).getAbsolutePath());
                whiteList.add(Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_RINGTONES).getAbsolutePath());
            }
            // fs is a static field, so the swap affects every File in the process from then on.
            Field fs = File.class.getDeclaredField("fs");
            fs.setAccessible(true);
            Object origFileSys = fs.get(null);
            // The original file system is kept as the delegate that FileSystemProxy forwards to.
            fs.set(null, new HackedFileSystem(origFileSys));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static class HackedFileSystem extends FileSystemProxy {
        public HackedFileSystem(Object origin) {
            super(origin);
        }

        @Override
        public String normalize(String path) {
            // normalize checks the raw path before normalizing. resolve checks the joined result
            // instead, for example parent "/storage/emulated/0" and child "Music" are checked as
            // "/storage/emulated/0/Music".
            path = checkAndReplacePath(path);
            return super.normalize(path);
        }
        @Override
        public String resolve(String parent, String child) {
            String resolvePath = super.resolve(parent, child);
            resolvePath = checkAndReplacePath(resolvePath);
            return resolvePath;
        }

        /**
         * 检查路径, 外置存储下非法访问时上报调用栈
         *
         * @param orgPath 原始路径
         * @return 原始路径
         */
        private String checkAndReplacePath(String orgPath) {
            //路径过滤
            if (!hookPublicDir || TextUtils.isEmpty(orgPath)) {
                // An empty path, or any path while hooking is off, is returned without any check.
                return orgPath;
            }
            //如果访问的目录 是外置存储下的目录
            if (orgPath.startsWith(externalStorageDir)) {
                //如果访问合法目录
                if (orgPath.startsWith(legalDir)) {
                    return orgPath;
                }
            } else {
                //访问的目录非外置存储目录,直接过滤
                return orgPath;
            }
            //是否属于上报目录
            boolean reported = true;
            // Matching is by exact equality. "/storage/emulated/0/Music" is skipped, but
            // "/storage/emulated/0/Music/a.mp3" is still reported.
            for (String url : whiteList) {
                if (orgPath.equals(url)) {
                    //目录属于白名单,直接过滤
                    reported = false;
                    break;
                }
            }
            if (reported) {
                //不在白名单, 获取调用栈并上报
                try {
                    // The Throwable is never thrown; it only captures the current call stack.
                    // Newlines become "++" so the whole trace fits in one event parameter.
                    Throwable el = new Throwable();
                    String str = Log.getStackTraceString(el).replace("\n", "++");
                    KtvEventReporter.trackEventWithOneParam(KGCommonApplication.getContext(), "ktv_sdk_upgrade", "0", str);
                } catch (Exception e) {
                    // A failed report is printed and ignored, so the file operation itself goes
                    // on.
                    e.printStackTrace();
                }
            }
            // In every branch, the path comes back unchanged.
            return orgPath;
        }
    }
}
