package com.zaltatro.ktv.android.record.helper;

import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 录歌页的播放模式：0 伴奏，1 原唱，2 导唱；设下的模式交给 KTV 服务的播放器。
 */
public class RecordModeHelper {

    public static final int MODE_ACCOMPANY = 0;
    public static final int MODE_ORIGINAL = 1;
    public static final int MODE_GUIDE = 2;

    private int mode = MODE_ACCOMPANY;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        DefaultKtvService.getInstance().setPlayMode(mode);
    }
}
