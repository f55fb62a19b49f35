package com.zaltatro.android.support.patch;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 热补丁信息。补丁由补丁服务装上, 这里读出记下的补丁 id (SharedPreferences "patch_info" 的 "patch_id");
 * 没有装补丁时为 "0"。
 */
public class PatchInfoHelper {

    public static String getPatchId() {
        Context context = KGCommonApplication.getContext();
        return context == null ? "0" : context.getSharedPreferences("patch_info", Context.MODE_PRIVATE).getString("patch_id", "0");
    }
}
