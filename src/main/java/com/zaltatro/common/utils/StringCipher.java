package com.zaltatro.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, as 32 lowercase hex digits, for request signatures, hashed device ids and
 * passwords, and file hashes. Every method, whatever its name (encrypt, encode, decrypt, digest),
 * is a one-way MD5 of its input: callers use the hex text as a signature or as key material, and
 * nothing is decoded. Callers call them both on the class and on an instance.
 */
public class StringCipher {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of text in the given charset; null text gives "". */
    public static String encrypt(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return hex(md5Digest().digest(text.getBytes(charset)));
        } catch (UnsupportedEncodingException e) {
            return hex(md5Digest().digest(text.getBytes()));
        }
    }

    public static String encrypt(String text) {
        return encrypt(text, "UTF-8");
    }

    /** MD5 of a file's bytes; "" when the file cannot be read. */
    public static String computeFileHash(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        MessageDigest md = md5Digest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            LogUtils.error(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
