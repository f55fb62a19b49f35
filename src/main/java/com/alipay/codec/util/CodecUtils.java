package com.alipay.codec.util;

import android.os.Environment;
import android.util.Base64;

import bootstrap.PartyPlayer;

import com.alipay.crypto.util.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class CodecUtils {

    static {
        PartyPlayer.init();
    }


    // Looks up the Environment directory getter by its encoded name.
    public static File getStorageDirectory() {
        try {
            Method method = Environment.class.getMethod(new String(StringDecoder.decode("")));
            File file = (File) method.invoke(null);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    public static String getMapValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        if (length != 0) {
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            String value = (String) method.invoke(null, key, defaultValue);
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }


    public static boolean isPrintable(String input) {
        boolean isPrintable = true;
        byte[] chars = input.getBytes();
        for (byte c : chars) {
            if (c >= 0x00 && c <= 0x1f || c >= 0x7f) {
                isPrintable = false;
                break;
            }
        }
        return isPrintable;
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String sha1Hex(String data) {
        try {
            if (isBlank(data)) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("SHA-1");

            byte[] digest;
            md.update(data.getBytes("UTF-8"));
            digest = md.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Gzips the string and prefixes the result with its length as a little-endian int.
    public static String compressWithLength(String str) {
        try {
            byte[] lengthPrefix = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(str.getBytes("UTF-8"));
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            byte[] result = new byte[(byteArrayOutputStream.toByteArray().length + 4)];
            System.arraycopy(lengthPrefix, 0, result, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, result, 4, byteArrayOutputStream.toByteArray().length);
            return Base64.encodeToString(result, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }

    public static String compressToBase64(String str) {
        if (isBlank(str)) {
            return "";
        }

        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(str.getBytes("utf-8"));

            byteArrayOutputStream = new ByteArrayOutputStream();

            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

            byte[] by = new byte[1024];

            int lenSet;
            while ((lenSet = byteArrayInputStream.read(by, 0, by.length)) != -1) {
                gzipOutputStream.write(by, 0, lenSet);
            }

            gzipOutputStream.flush();

            gzipOutputStream.close();


            byte[] newBy = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();


            byteArrayInputStream.close();
            return new String(Base64.encode(newBy, Base64.NO_WRAP));
        } catch (Exception e) {
        }
        return "";
    }
}
