package com.zaltatro.android.common.constant;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * 各处共用的常量。
 */
public class CommonConstants {
    /** 没有歌曲时返回的共用空数组，调用方不要往里写 */
    public static final KGMusic[] EMPTY_MUSICS = new KGMusic[0];
}
