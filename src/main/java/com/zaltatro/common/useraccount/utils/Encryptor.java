package com.zaltatro.common.useraccount.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务端下发的 RSA 公钥（Base64 的 X.509 编码，来自配置）加密请求里的敏感字段，
 * 按密钥长度分段（PKCS#1 填充），结果为小写十六进制。公钥缺失或无效时返回空串。
 */
public class Encryptor {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt(String data, String publicKey) {
        if (data == null || TextUtils.isEmpty(publicKey)) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            byte[] plain = data.getBytes(Charset.forName("UTF-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += block) {
                out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
            }
            return toHex(out.toByteArray());
        } catch (GeneralSecurityException | IllegalArgumentException | ClassCastException e) {
            LogUtils.error(e);
            return "";
        } catch (java.io.IOException e) {
            LogUtils.error(e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
