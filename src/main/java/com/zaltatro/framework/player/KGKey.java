package com.zaltatro.framework.player;

import com.zaltatro.common.utils.StringCipher;

/**
 * 统计请求的校验key：各参数按给定顺序连起来的MD5（null按空串）
 */
public class KGKey {

    public static String getAA(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part == null ? "" : part);
        }
        return StringCipher.encrypt(sb.toString());
    }
}
