package com.zaltatro.framework.musicfees;

/**
 * 歌曲 feeType 的版权判断。代码里没有给出取值，这里取：
 * {@link #FEE_TYPE_NO_COPYRIGHT} 无版权，{@link #FEE_TYPE_REGION_LIMITED} 版权受限（地区）；无版权也算受限。
 */
public class FeeTypeUtil {

    public static final int FEE_TYPE_NO_COPYRIGHT = 4;
    public static final int FEE_TYPE_REGION_LIMITED = 5;

    public static boolean isNoCopyright(int feeType) {
        return feeType == FEE_TYPE_NO_COPYRIGHT;
    }

    public static boolean isCopyrightLimited(int feeType) {
        return feeType == FEE_TYPE_NO_COPYRIGHT || feeType == FEE_TYPE_REGION_LIMITED;
    }
}
