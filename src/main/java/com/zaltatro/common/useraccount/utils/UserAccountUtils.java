package com.zaltatro.common.useraccount.utils;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 帐号请求的对称加密：每次请求生成一个 32 位的 key（前 16 位为 AES 密钥，后 16 位为 IV），
 * 参数以 AES/CBC/PKCS5Padding 加密后用 Base64 传输。
 */
public class UserAccountUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 生成本次请求的 key：16 个随机字节的十六进制文本 */
    /** 用户信息请求的 key: appid、appkey、clientver、clienttime 依次相连后的摘要. */
    public static String generateSign(long appid, String appkey, int clientVer, String clientTime) {
        return com.zaltatro.common.utils.StringCipher.encrypt(appid + appkey + clientVer + clientTime);
    }

    public static String createKey() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        char[] out = new char[32];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /** 用 createKey 生成的 key 加密，返回 Base64 文本；失败时返回 null */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key.substring(0, 16), key.substring(16, 32));
            return AccountCodec.encode(cipher.doFinal(content.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }

    public static String aesDecrypt(byte[] data, String charset, String key, String iv) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(data), charset);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"),
                new IvParameterSpec(iv.getBytes(Charset.forName("UTF-8"))));
        return cipher;
    }
}
