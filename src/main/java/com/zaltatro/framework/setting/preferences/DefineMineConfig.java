package com.zaltatro.framework.setting.preferences;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”页入口的自定义排序和开关。值是按顺序排列的“key:1/0”，用逗号隔开，例如
 * "opus:1,chorus:0"，1 为显示。key 为空串的一项是挑战/第三方入口，只在它们开着时列出。
 * 编辑中的值用 saveValue 记下，applyValue 才写进设置（SettingPreferences 的 definemine_setting）。
 */
public class DefineMineConfig {

    private static final String[] KEYS = {"opus", "chorus", "local", "download", "favorite", "history"};
    private static final String[] TITLES = {"我的作品", "我的合唱", "本地录音", "下载", "收藏", "最近听过"};

    public static final String DEFAULT_VALUE = "opus:1,chorus:1,local:1,download:1,favorite:1,history:1";

    private static volatile String editingValue;

    public static class Item {
        public final String key;
        public boolean enabled;

        public Item(String key, boolean enabled) {
            this.key = key;
            this.enabled = enabled;
        }
    }

    /** 已生效的值，没设过时为默认值 */
    public static String getSavedValue() {
        String value = SettingPreferences.getInstance().getDefineMineSetting();
        return TextUtils.isEmpty(value) ? DEFAULT_VALUE : value;
    }

    /** 记下正在编辑的值 */
    public static void saveValue(String value) {
        editingValue = value;
    }

    /** 让值生效：写进设置 */
    public static void applyValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            SettingPreferences.getInstance().setDefineMineSetting(value);
        }
    }

    /** 解析值；空值按默认值。新版本多出的入口排在最后并打开 */
    public static ArrayList<Item> parseItems(String value) {
        ArrayList<Item> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        String[] parts = (TextUtils.isEmpty(value) ? DEFAULT_VALUE : value).split(",");
        for (String part : parts) {
            int colon = part.lastIndexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = part.substring(0, colon);
            if (seen.contains(key) || (!key.isEmpty() && indexOf(key) < 0)) {
                continue;
            }
            seen.add(key);
            items.add(new Item(key, "1".equals(part.substring(colon + 1))));
        }
        for (String key : KEYS) {
            if (!seen.contains(key)) {
                items.add(new Item(key, true));
            }
        }
        return items;
    }

    public static String buildValue(List<Item> items) {
        StringBuilder sb = new StringBuilder();
        for (Item item : items) {
            if (item == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item.key).append(':').append(item.enabled ? '1' : '0');
        }
        return sb.toString();
    }

    /** 入口的名称 */
    public static String getTitle(String key) {
        int index = indexOf(key);
        return index < 0 ? "挑战与第三方" : TITLES[index];
    }

    private static int indexOf(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
