/*
 * Tests FeeAtom flag integers against fixed bit masks. isHFlagSet reads the privilege flag. The
 * two GFlag checks read the fee flag.
 */
package com.zaltatro.common.privilege;

import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;

public class PrivilegeBits {

    /**
     * 是否有听书的相关权限
     */
    public static boolean isHFlagSet(FeeAtom vAtoms) {
        if (null == vAtoms)
            return false;
        // 0x12 is binary 10010. A flag of 0x2 or 0x10 passes; 0x1 does not.
        return hasBit0x12(vAtoms.getPrivilegeFlag());
    }

    public static boolean hasAnyBit(int flag) {
        // Together the masks 0x9 and 0x6 cover 0xF, so any of the low four bits gives true. For
        // example, 0x4 fails 0x9 but passes 0x6.
        return  hasBit9(flag) || hasBit6(flag);
    }

    /**
     * 标志位第1、4位是否有设置
     */
    public static boolean hasGFlagSet(FeeAtom vAtoms) {
        if (null == vAtoms)
            return false;

        return hasBit9(vAtoms.getFeeFlag());
    }

    /**
     * 标志位第1至4位是否有设置
     */
    public static boolean hasGFlagSetAlt(FeeAtom vAtoms) {
        if (null == vAtoms)
            return false;

        return hasAnyBit(vAtoms.getFeeFlag());
    }

    /**
     * 第2、5位是否有设置
     */
    public static boolean hasBit0x12(int flag) {
        return (flag & 0x12) > 0;
    }

    /**
     * 第1、4位是否有设置
     */
    public static boolean hasBit9(int flag) {
        // 0x9 is binary 1001, so 0x1 or 0x8 passes and 0x2 does not. Masks are positive, so "> 0"
        // here means any masked bit is set.
        return (flag & 0x9) > 0;
    }

    /**
     * 第2、3位是否有设置
     */
    public static boolean hasBit6(int flag) {
        return (flag & 0x6) > 0;
    }

    /**
     * 第4位是否有设置
     */
    public static boolean hasBit8(int flag) {
        return (flag & 0x8) > 0;
    }
}
