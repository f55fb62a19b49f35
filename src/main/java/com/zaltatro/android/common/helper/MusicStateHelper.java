package com.zaltatro.android.common.helper;

/**
 * 播放状态帮助类：页面委托共用一个实例，页面释放时交还。
 */
public class MusicStateHelper {

    private static MusicStateHelper instance;

    public static synchronized MusicStateHelper getInstance() {
        if (instance == null) {
            instance = new MusicStateHelper();
        }
        return instance;
    }

    /** 交还共用实例；下一次 getInstance 重新创建。 */
    public void release() {
        synchronized (MusicStateHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
