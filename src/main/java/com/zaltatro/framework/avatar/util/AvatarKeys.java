package com.zaltatro.framework.avatar.util;

import com.zaltatro.common.utils.StringCipher;

/**
 * 头像文件的键：模块、用户 id、头像 id 和更新时间合起来取 MD5，作文件名用
 */
public class AvatarKeys {

    public static String buildKey(String module, long userId, String id, long lastUpdate) {
        return StringCipher.encrypt(module + "_" + userId + "_" + id + "_" + lastUpdate);
    }
}
