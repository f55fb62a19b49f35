package com.zaltatro.android.kuqun;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 酷群相关的文字与入口。文字按原样显示"酷群"；酷群的聊天与建群页面不在本应用里，
 * 所以start、startKuqunChat和onPickImage不打开任何页面。
 */
public class KuqunTextUtil {

    private static final String KUQUN_NAME = "酷群";

    public static String convertName(String name) {
        return name;
    }

    public static String format(String text) {
        return text;
    }

    /**
     * The label in front of a group's name, e.g. "来自酷群：group".
     */
    public static String getKuqunTitle() {
        return "来自" + KUQUN_NAME;
    }

    /**
     * The badge text of a kuqun song.
     */
    public static String getTagText() {
        return KUQUN_NAME;
    }

    public static void showToast(int resId) {
        Toast.makeText(KGCommonApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void start(String action) {
    }

    public static void startKuqunChat(Fragment fragment, int tagId, String name) {
    }

    public static void onPickImage() {
    }
}
