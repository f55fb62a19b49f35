package com.zaltatro.framework.musicfees.listenbook;

import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;

/**
 * 听书付费的判断。FeeAtom 只带付费与特权标志位，不带内容类别，所以没有原子被当作听书。
 */
public class ListenBookFeeUtil {

    public static boolean isListenBook(FeeAtom vAtoms) {
        return false;
    }
}
