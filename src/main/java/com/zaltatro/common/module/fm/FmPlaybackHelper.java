package com.zaltatro.common.module.fm;

import android.content.Context;

import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台播放：记下电台模式和要放的电台列表，交给 FM 播放器（KGFmPlaybackServiceUtil，本应用里它是
 * 不出声的替身，见 README）。
 */
public class FmPlaybackHelper {

    private static boolean fmMode;
    private static final List<RadioEntry> radios = new ArrayList<RadioEntry>();
    private static int position;

    public static void setFmMode(boolean mode) {
        fmMode = mode;
    }

    public static void playRadios(Context context, ArrayList<RadioEntry> list, int index) {
        synchronized (radios) {
            radios.clear();
            if (list != null) {
                radios.addAll(list);
            }
            position = index;
        }
        KGFmPlaybackServiceUtil.playKGFm();
    }
}
