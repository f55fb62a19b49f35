package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.entity.UserData;

/**
 * Keeps the VIP info that a VIP fetch returned, as the server sent it.
 */
public class VipInfoUtils {

    public static void onVipInfoUpdated(UserData data) {
        if (data != null) {
            UserEnvironment.setVipInfo(data.getVipInfo());
        }
    }
}
