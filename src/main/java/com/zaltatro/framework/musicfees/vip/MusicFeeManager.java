package com.zaltatro.framework.musicfees.vip;

import com.zaltatro.android.R;

/**
 * 由用户资料里的会员类型（音乐包、VIP、年费）得出昵称旁的会员标识：有任一种会员就显示，
 * 年费会员用年费图标（与 PlayerInfoBinder 的规则相同）。
 */
public class MusicFeeManager {

    public static MusicFeeResult getVipInfo(int musicpackType, int vipType, int yearType, long playerId) {
        boolean vip = musicpackType > 0 || vipType > 0 || yearType > 0;
        return new MusicFeeResult(vip, yearType > 0 ? R.drawable.ic_sign_year_vip : R.drawable.ic_sign_vip);
    }
}
