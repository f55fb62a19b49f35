package com.zaltatro.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具: 判空, 容错的数字解析 (解析不了时返回调用方给的默认值), 拆分, 大小格式化.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null, 空串或只有空白. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 设备号一类的值无效: 空白, 或全是 0 (取不到时系统给的值). */
    public static boolean isInvalid(String s) {
        return isBlank(s) || s.trim().replace("0", "").length() == 0;
    }

    /** null 变成 "", 其余去掉首尾空白. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    // ---- numbers ----

    public static int parseInt(String s, int def) {
        if (isBlank(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        if (isBlank(s)) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String s, float def) {
        if (isBlank(s)) {
            return def;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- split ----

    /** 按字面分隔符拆分 (不是正则); null 时返回空数组. */
    public static String[] split(String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        if (isEmpty(separator)) {
            return new String[]{s};
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = s.indexOf(separator, start)) >= 0) {
            parts.add(s.substring(start, index));
            start = index + separator.length();
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** 按长度切成若干段, 每段最多 size 个字符. */
    public static List<String> split(String s, int size) {
        List<String> parts = new ArrayList<>();
        if (s == null || size <= 0) {
            return parts;
        }
        for (int i = 0; i < s.length(); i += size) {
            parts.add(s.substring(i, Math.min(s.length(), i + size)));
        }
        return parts;
    }

    // ---- files ----

    /** 文件扩展名 (不含点, 小写); 没有时 "". */
    public static String getFileExt(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase() : "";
    }

    public static String getFileNameWithoutExt(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** 用地址的 MD5 作缓存文件名, 同一地址总得到同一名字. */
    public static String toCacheFileName(String url) {
        if (url == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            String hex = new BigInteger(1, md.digest(url.getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** 字节数格式化成 B/K/M/G, 保留一位小数. */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /** null as "". */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    /** One-way MD5 (hex) of an id such as the IMEI, for sending instead of the id itself. */
    public static String encode(String s) {
        return StringCipher.encrypt(safeString(s));
    }

    /** The machine id sent to the server: the MD5 (hex) of the device id. */
    public static String toMid(String deviceId) {
        return StringCipher.encrypt(safeString(deviceId));
    }

    /** The UTF-8 bytes of the text as hex digits. */
    public static String hexEncode(String s) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : safeString(s).getBytes("UTF-8")) {
                sb.append(String.format("%02x", b & 0xff));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
        return sb.toString();
    }

    /** 12345 -> "1.2万", 123456789 -> "1.2亿"; below ten thousand the number itself. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return trim(count / 10000.0) + "万";
        }
        return trim(count / 100000000.0) + "亿";
    }

    private static String trim(double value) {
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

}
