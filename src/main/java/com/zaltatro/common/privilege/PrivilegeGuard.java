/*
 * Decides privilege from user and fee state. Environment readiness comes from
 * UserEnvironment.isVip(). An atom's privilege is checked through PrivilegeBits for listen-book
 * atoms and through MusicFeesUtils for all others.
 */
package com.zaltatro.common.privilege;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;
import com.zaltatro.framework.musicfees.MusicFeesUtils;
import com.zaltatro.framework.musicfees.listenbook.ListenBookFeeUtil;

public class PrivilegeGuard {

    public static boolean isEnvironmentReady(boolean listenBookVip) {
        // The result depends only on the current user's VIP state.
        return UserEnvironment.isVip();
    }

    /**
     * Listen-book atoms are judged by privilege flag bits 0x12; all others by
     * MusicFeesUtils.hasMusicPrivilege.
     */
    public static boolean isPrivilegeAvailable(FeeAtom vAtoms) {
        if (ListenBookFeeUtil.isListenBook(vAtoms)) {// 听书
            return PrivilegeBits.isHFlagSet(vAtoms);
        } else {
            return MusicFeesUtils.hasMusicPrivilege(vAtoms);
        }
    }
}
