/*
 * Routes an incoming action through the KSServiceUtils singleton. If the camera permission is
 * missing, it asks for it and passes along the action's arguments and activity. If the permission
 * is present, it starts detection at once without using the activity.
 */
package com.zaltatro.moduleks.plugin;

import android.app.Activity;

import com.zaltatro.android.common.utils.ActionCallback;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.moduleks.service.KSServiceUtils;

public class KSModuleDelegate implements ActionCallback {

    @Override
    public void onAction(String s, int i, String s1, String s2, Activity activity) {
        boolean b = KSServiceUtils.getInstance().hasPermissions();
        if (LogUtils.isDebug) {
            LogUtils.debug("KSModuleDelegate", "hasPermissions " + b);
        }
        if (!b) {
            KSServiceUtils.getInstance().requestPermission(s, i, s1, s2,activity);
            return;
        }
        KSServiceUtils.getInstance().startDetect(s, i, s1, s2);
    }
}
