package com.zaltatro.framework.avatar.util;

import com.zaltatro.common.constant.StoragePaths;

/**
 * 头像图片的本地路径：按键或服务器的头像 id 存在歌手图片目录下（.jpg），小图按 id 存在给定目录下（.png）
 */
public class AvatarPaths {

    public static String getPathByKey(String key) {
        return StoragePaths.singerImagesDir + key + ".jpg";
    }

    public static String getPathById(int tid) {
        return StoragePaths.singerImagesDir + tid + ".jpg";
    }

    public static String getPathInDir(String dir, String id) {
        return dir + id + ".png";
    }
}
