package com.zaltatro.common.utils;

import com.zaltatro.common.prefs.AppPreferences;

/**
 * 应用私有目录下的固定目录。
 */
public class PathConstants {

    /** 头像的本地缓存（AppPreferences.getAvatarFilePath 的文件都在这里） */
    public static final String AVATAR_CACHE_DIR = AppPreferences.getInstance().getPath("avatar");
}
