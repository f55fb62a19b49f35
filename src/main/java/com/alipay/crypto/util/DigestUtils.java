package com.alipay.crypto.util;

import bootstrap.PartyPlayer;

import com.alipay.codec.util.CodecUtils;

import java.security.MessageDigest;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class DigestUtils {

    static {
        PartyPlayer.init();
    }

    public static String sha1Hex(String data) {
        try {
            if (CodecUtils.isBlank(data)) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("SHA-1");

            byte[] md5result;
            md.update(data.getBytes("UTF-8"));
            md5result = md.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md5result.length; i++) {
                sb.append(String.format("", md5result[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
