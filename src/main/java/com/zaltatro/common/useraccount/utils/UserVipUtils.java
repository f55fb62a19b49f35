package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.entity.UserData;

/**
 * 把刷新得到的会员资料存进当前用户的环境：会员类型、包月类型和服务器下发的会员信息。
 */
public class UserVipUtils {

    public static void saveVipInfo(UserData data) {
        if (data == null) {
            return;
        }
        UserEnvironment.setVipType(data.getVipType());
        UserEnvironment.setMusicType(data.getMusicType());
        UserEnvironment.setVipInfo(data.getVipInfo());
    }
}
