package com.zaltatro.android.app.miniapp.utils;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;

public class MiniAppPathUtil {
    /** 小程序保存到相册的图片放在系统相机目录 */
    public static final String SAVE_IMAGE_DIR = MiniAppPaths.cameraDir;

    /**
     * 小程序包内的相对路径 -> 解压目录下的文件地址（file://）
     */
    public static String resolveFileUrl(String pkgName, String path, AppRouteEntity entity) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return "file://" + MiniAppPaths.extractDir + pkgName + "/" + relative;
    }
}
