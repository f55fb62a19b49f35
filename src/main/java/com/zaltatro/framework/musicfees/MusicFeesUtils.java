package com.zaltatro.framework.musicfees;

import com.zaltatro.common.playbackfees.entity.song.FeeSongInfo;
import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;

/**
 * 音乐付费的判断。代码里没有写出购买与音乐特权的规则，这里不放行：
 * 没有一首歌算已购，没有一个权限原子算有音乐特权。
 */
public class MusicFeesUtils {

    /** 这首付费歌是否已购买：规则未给出，一律未购 */
    public static boolean isPurchased(FeeSongInfo feeSong) {
        return false;
    }

    /** 这个权限原子是否有音乐特权：规则未给出，一律没有 */
    public static boolean hasMusicPrivilege(FeeAtom vAtoms) {
        return false;
    }
}
