/*
 * Reads the boolean extra is_listenbook_vip_center from an Intent. It gives false for a null
 * intent or a missing extra.
 */
package com.zaltatro.common.privilege;

import android.content.Intent;

public class ListenBookVipHelper {

    public static boolean isListenBookVipCenter(Intent intent) {
        if (null == intent)
            return false;
        return intent.getBooleanExtra("is_listenbook_vip_center", false);
    }
}
