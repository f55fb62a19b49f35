package com.zaltatro.svplayer.videocache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the video cache: the MD5 key of a url and the check of a read request.
 */
public class ProxyCacheUtils {

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String computeMD5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A read into buffer at a file offset of length bytes must fit the buffer and start at 0 or later. */
    public static void assertBuffer(byte[] buffer, long offset, int length) {
        if (buffer == null) {
            throw new NullPointerException("Buffer must be not null!");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("Data offset must be positive!");
        }
        if (length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("Length must be in range [0..buffer.length]");
        }
    }
}
