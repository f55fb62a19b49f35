package com.zaltatro.framework.share.common;

import android.content.pm.PackageManager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.share.ui.ShareItem;

import java.util.Iterator;
import java.util.List;

/**
 * 分享面板的渠道过滤：keepUninstalled 为 false 时去掉没装客户端的渠道（微信 2、3，QQ 4、5，微博 6）。
 */
public class ShareListFilter {

    public static void filter(List<ShareItem> items, boolean keepUninstalled) {
        if (keepUninstalled || items == null) {
            return;
        }
        Iterator<ShareItem> it = items.iterator();
        while (it.hasNext()) {
            String pkg = packageOf(it.next().getType());
            if (pkg != null && !isInstalled(pkg)) {
                it.remove();
            }
        }
    }

    private static String packageOf(int type) {
        switch (type) {
            case 2:
            case 3:
                return "com.tencent.mm";
            case 4:
            case 5:
                return "com.tencent.mobileqq";
            case 6:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    private static boolean isInstalled(String pkg) {
        try {
            KGCommonApplication.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
