package com.zaltatro.common.location;

import android.content.Context;

import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;

/**
 * 定位权限：有没有（精确或大致定位都要有），没有时向用户要，给了或没给各回调一方；from 只记日志，说明是谁要的。
 */
public class LocationPermission {

    public static boolean hasPermission(Context context) {
        return KGPermission.hasPermissions(context, Permission.Group.LOCATION);
    }

    public static void request(Context context, Action<List<String>> onGranted, Action<List<String>> onDenied, String from) {
        LogUtils.debug("LocationPermission", "request from " + from);
        KGPermission.with(context).runtime().permission(Permission.Group.LOCATION)
                .onGranted(onGranted).onDenied(onDenied).start();
    }
}
