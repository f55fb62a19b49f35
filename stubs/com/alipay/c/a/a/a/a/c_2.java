// Stand-in for the storage cipher of the bundled Alipay device-data SDK (com.alipay.c), whose class
// is not in the project: values the SDK keeps in its preferences are AES-encrypted and Base64
// encoded with a key derived from the device build, so they stay readable across starts.
package com.alipay.c.a.a.a.a;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class c_2 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private c_2() {
    }

    /** The key the SDK's values are encrypted with on this device. */
    public static String a() {
        return android.os.Build.FINGERPRINT + "/" + android.os.Build.MODEL;
    }

    /** data encrypted with key, as Base64 text. */
    public static String a(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /** The text that a(key, text) encrypted. */
    public static String b(String key, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        byte[] aes = new byte[16];
        System.arraycopy(digest, 0, aes, 0, 16);
        return new SecretKeySpec(aes, "AES");
    }
}
