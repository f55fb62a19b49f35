/*
 * Static helpers that turn counts, byte sizes, lists and strings into display text, and parse
 * strings into numbers with a fallback default. The count formatters scale by 10,000 (万 or W),
 * 10,000,000 (千万) or 100,000,000 (亿), and each uses its own threshold and rounding. Several
 * methods only delegate to another: parseInt, parseLong, formatCount, encode and buildFileName.
 * highlightKeyword calls itself on the text after each match, so every occurrence gets colored. No
 * state is kept; createImageCachePath, highlightKeyword and getUserId read the Android context,
 * the skin manager and the global user.
 */
package com.zaltatro.ktv.framework.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 格式化的工具类
 */
public class FormatUtil {

    /**
     * 比较两个字符串是否相等（忽略大小写，两者都为空时视为相等）
     */
    public static boolean isEqualIgnoreCase(String first, String second) {
        // Both null or empty gives true. An empty first with a non-empty second gives false.
        // Otherwise String.equalsIgnoreCase decides, so "abc" against null is false.
        return TextUtils.isEmpty(first) && TextUtils.isEmpty(second)

                ? true : (TextUtils.isEmpty(first) ? false : first.equalsIgnoreCase(second));
    }

    /**
     * 格式化大小（以M为单位），大小无效时返回默认值
     */
    public static String formatSizeM(int size) {
        // A size of zero or below returns a fixed string instead of a computed one.
        if (size <= 0) {
            return "3.86M";
        } else {
            double sizeValue = (double) size;
            // 1048576 is 1024 × 1024 bytes. For example, 1572864 becomes "1.50M".
            return (new DecimalFormat("0.00")).format(sizeValue / 1048576.0D) + "M";
        }
    }

    /**
     * 生成图片缓存文件的路径
     */
    public static String createImageCachePath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache dir is used instead.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        // The millisecond timestamp makes each call's file name differ, but two calls in the same
        // millisecond get the same path. The directories are not created here.
        String path = cacheDir.getPath() + File.separator + "images" + File.separator + KtvConfig.IMAGE_SUB_DIR
                + File.separator + "" + System.currentTimeMillis() + ".jpg";
        return path;
    }

    /**
     * The separator goes only between items, so an empty list gives "". The list must not be null,
     * and a null item is appended as "null".
     */
    public static <T> String joinList(List<T> list, String separator) {
        StringBuilder builder = new StringBuilder();
        int size = list.size();

        for (int i = 0; i < size; ++i) {
            builder.append(list.get(i));
            if (i < size - 1) {
                builder.append(separator);
            }
        }

        return builder.toString();
    }

    /**
     * 高亮文本中与关键字匹配的部分（忽略大小写），多处匹配时递归处理
     */
    public static SpannableBuilder highlightKeyword(SpannableBuilder text, String keyword) {
        SpannableBuilder result = new SpannableBuilder();
        // Empty or null text is returned wrapped in a new builder.
        if (TextUtils.isEmpty(text)) {
            result.append(text);
            return result;
        } else if (!TextUtils.isEmpty(keyword) && keyword.length() <= text.length()) {
            // The match is found case-insensitively, but the index is then used to cut the
            // original text. For example, "AbcAB" with "ab" matches at 0, so "Ab" is highlighted.
            int index = text.toString().toLowerCase().indexOf(keyword.toLowerCase());
            if (index >= 0) {
                CharSequence rest;

                // If cutting the text throws, the rest becomes empty and anything after the match
                // is dropped.
                try {
                    result.append(
                            text.subSequence(0, index))
                            .appendSpan(text.subSequence(index, keyword.length() + index),
                                    new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT)));
                    rest = text.subSequence(index + keyword.length(), text.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    rest = "";
                }

                // In the "AbcAB" example the rest "cAB" still contains "ab", so the method
                // recurses and highlights "AB". The recursion ends once the rest has no match.
                if (rest.toString().toLowerCase().contains(keyword.toLowerCase())) {
                    result.append(
                            highlightKeyword(new SpannableBuilder(rest), keyword));
                } else {
                    result.append(rest);
                }

                return result;
            } else {
                result.append(text);
                return result;
            }
        } else {
            result.append(text);
            return result;
        }
    }

    public static String[] splitString(String text, String regex) {
        // The separator is a regex, so characters such as "|" or "." must be escaped, and trailing
        // empty parts are dropped; splitWithDelimiter keeps them.
        return text.split(regex);
    }

    public static String normalizeRegion(String regionText) {
        if (!TextUtils.isEmpty(regionText)) {
            String region = regionText;
            // The text is cut at the first "市" only when that character is not at position 0, so
            // "广州市天河区" gives "广州".
            if (regionText.indexOf("市") > 0) {
                region = regionText.substring(0, regionText.indexOf("市"));
            }

            // These three names override any cut made above whenever they appear anywhere in the
            // text.
            if (regionText.contains("香港")) {
                region = "香港";
            } else if (regionText.contains("澳门")) {
                region = "澳门";
            } else if (regionText.contains("台湾")) {
                region = "台湾";
            }

            return region;
        } else {
            return "";
        }
    }

    public static String formatCountUpTo999(int count) {
        String result = "" + count;
        // 1000 becomes "999+". Zero and negative counts print as they are.
        if (count > 999) {
            result = "999+";
        }

        return result;
    }

    public static String formatCountUpTo999999(int count) {
        String result = "" + count;
        if (count > 999999) {
            result = "999999+";
        }

        return result;
    }

    public static String formatCountWan(long count) {
        String result = "" + count;
        if (count > 9999) {
            // The count is shown with one decimal, truncated rather than rounded. 12345 gives 1 +
            // "." + 2345/1000 = "1.2万", and 19999 gives "1.9万".
            result = count / 10000 + "." + count % 10000 / 1000 + "万";
        }

        return result;
    }

    public static String formatCountWanRounded(int count) {
        String result = "" + count;
        if (count > 9999) {
            // Adding 500 rounds to the nearest thousand before truncating: 19999 becomes 20499 and
            // prints "2.0万". This only affects the text; counts of 9999 or less print unchanged.
            count += 500;
            result = count / 10000 + "." + count % 10000 / 1000 + "万";
        }

        return result;
    }

    public static String formatLongW(long count) {
        if (count < 10000L) {
            return "" + count;
        } else {
            double value = (double) count;
            // "#.00" always gives two decimals. 12345 becomes 1.2345, shown as "1.23W", and 10000
            // gives "1.00W".
            return (new DecimalFormat("#.00")).format(value * 1.0D / 10000.0D) + "W";
        }
    }

    public static String formatDoubleW(double count) {
        if (count < 100000.0D) {
            // Below 100000 the cast drops any fraction, so 99999.9 gives "99999".
            return "" + (long) count;
        } else {
            return (new DecimalFormat("#.00")).format(count * 1.0D / 10000.0D) + "W";
        }
    }

    public static String formatLongWLarge(long count) {
        // This matches formatLongW except for the higher threshold, so 50000 prints "50000"
        // instead of "5.00W".
        if (count < 100000L) {
            return "" + count;
        } else {
            double value = (double) count;
            return (new DecimalFormat("#.00")).format(value * 1.0D / 10000.0D) + "W";
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static int parseInt(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static long parseLong(String text, long defaultValue) {
        return parseLongOrDefault(text, defaultValue);
    }

    public static String formatCount(long count) {
        return formatLongW(count);
    }

    /** 文件大小（字节）以 M 显示。 */
    public static String formatFileSize(long size) {
        return new DecimalFormat("0.00").format(Math.max(size, 0) / 1048576.0D) + "M";
    }

    /** 去掉拼接串里用作分隔的 # 与 |。 */
    public static String encode(String text) {
        return sanitizeFileName(text);
    }

    public static boolean isEmptyOrNull(String text) {
        // The literal text "null" also counts as empty.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static boolean isBlankString(String text) {
        // After trimming, inner spaces are also removed, so a string of only spaces is blank but
        // "a b" is not.
        return text == null ? true : text.trim().replace(" ", "").length() == 0;
    }

    public static long getUserId() {
        long userId = GlobalUser.getUserId();
        long playerId = GlobalUser.getPlayerId();
        // A user id of zero or below falls back to the player id. If both are zero or below, the
        // result is -1.
        if (userId <= 0L) {
            userId = playerId;
        }

        return userId > 0L ? userId : -1L;
    }

    public static String sanitizeFileName(String name) {
        // '#', the full-width '｜' and the ASCII '|' each become '_'. Null becomes "".
        return name != null ? name.replace("#", "_").replace("｜", "_").replace("|", "_") : "";
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        } else {
            try {
                // The parse does not trim, so " 12" throws. The error is logged and the default is
                // returned.
                defaultValue = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                LogUtils.error(e);
            }

            return defaultValue;
        }
    }

    public static String formatCountWanDecimal(int count) {
        String result = String.valueOf(count);
        if (count >= 10000) {
            // One decimal, rounded by String.format: 12345 gives "1.2万" and 15550 gives "1.6万".
            result = String.format("%.1f", (float) count / 10000.0F) + "万";
        }

        return result;
    }

    public static String formatLongWanDecimal(long count) {
        String result = String.valueOf(count);
        if (count >= 10000L) {
            result = String.format("%.1f", (float) count / 10000.0F) + "万";
        }

        return result;
    }

    public static String formatCountYi(int count) {
        String result;
        // The 亿 branch is checked first, so 123456789 gives "1.2亿" rather than a 万 value.
        if (count >= 100000000) {
            result = String.format("%.1f", (float) count / 1.0E8F) + "亿";
        } else if (count >= 10000) {
            result = String.format("%.1f", (float) count / 10000.0F) + "万";
        } else {
            result = "" + count;
        }

        return result;
    }

    /**
     * 保留两位小数后截掉最后一位
     */
    public static String formatLongYi(long count) {
        String result;
        if (count >= 100000000L) {
            result = String.format("%.2f", (float) count / 1.0E8F);
            // The value is formatted with two decimals and then the last character is dropped.
            // 15600 gives "1.56", which becomes "1.5万". Rounding at the second decimal can still
            // carry over: 19990 gives "2.00", which becomes "2.0万".
            result = result.substring(0, result.length() - 1) + "亿";
        } else if (count >= 10000L) {
            result = String.format("%.2f", (float) count / 10000.0F);
            result = result.substring(0, result.length() - 1) + "万";
        } else {
            result = "" + count;
        }

        return result;
    }

    public static String formatCountQianWan(int count) {
        String result;
        if (count >= 10000000) {
            // 12345678 gives "1.23千万". Anything below 10,000,000 prints unchanged.
            result = String.format("%.2f", (float) count / 1.0E7F) + "千万";
        } else {
            result = "" + count;
        }

        return result;
    }

    public static long parseLongOrDefault(String text, long defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        } else {
            try {
                defaultValue = Long.parseLong(text);
            } catch (NumberFormatException e) {
                LogUtils.error(e);
            }

            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String text, float defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        } else {
            try {
                defaultValue = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                LogUtils.error(e);
            }

            return defaultValue;
        }
    }

    /**
     * 按字面分隔符拆分字符串，保留空段（包括末尾的空段）
     */
    public static String[] splitWithDelimiter(String text, String delimiter) {
        String[] result = new String[]{text};
        // If the text or the delimiter is null or blank, the result is a one-element array holding
        // the text as it is, which may be null.
        if (text != null && delimiter != null && !text.trim().equals("") && !delimiter.trim().equals("")) {
            ArrayList parts = new ArrayList();
            int start = 0;
            int delimiterLength = delimiter.length();

            int index;
            do {
                if (start >= text.length()) {
                    // A delimiter at the very end leaves start equal to the length, so a trailing
                    // "" is added. "a,,b," with "," gives "a", "", "b", "".
                    if (start == text.length()) {
                        parts.add("");
                    }
                    break;
                }

                index = text.indexOf(delimiter, start);
                if (index < 0) {
                    parts.add(text.substring(start));
                    break;
                }

                parts.add(text.substring(start, index));
                // The search resumes after the whole delimiter, so multi-character delimiters
                // never overlap.
                start = index + delimiterLength;
            } while (index >= 0);

            result = new String[parts.size()];
            parts.toArray(result);
            return result;
        } else {
            return result;
        }
    }

    public static final String formatIpAddress(long ip) {
        return String.valueOf(ip >>> 24) + "." +
                String.valueOf((16777215L & ip) >>> 16) + "." +
                String.valueOf((65535L & ip) >>> 8) + "." +
                String.valueOf(255L & ip);
    }

    public static String joinPath(String base, String suffix) {
        // An empty suffix returns the base unchanged.
        if (TextUtils.isEmpty(suffix)) {
            return base;
        } else if (suffix.startsWith(".")) {
            return base + suffix;
        } else if (base != null && base.endsWith(".")) {
            return base + suffix;
        } else {
            return base + "." + suffix;
        }
    }

    /** File name for a download: the hash with the extension of the URL's file, if it has one. */
    public static String buildFileName(String url, String hash) {
        String ext = com.zaltatro.common.utils.FileUtils.getExtension(url);
        // joinPath avoids a double dot whether or not the extension starts with ".".
        return TextUtils.isEmpty(ext) ? hash : joinPath(hash, ext);
    }

    public static String getPronounForGender(int gender) {
        String pronoun;
        // 1 gives 他, 0 gives 她, and any other value gives "TA".
        if (gender == 1) {
            pronoun = "他";
        } else if (gender == 0) {
            pronoun = "她";
        } else {
            pronoun = "TA";
        }

        return pronoun;
    }

    /** 各项的字符串以 separator 相连; null 或空表返回 "" */
    public static String join(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        // Unlike joinList, a null list is accepted and gives "".
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }
}
