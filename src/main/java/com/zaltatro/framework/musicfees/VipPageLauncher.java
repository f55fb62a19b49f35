package com.zaltatro.framework.musicfees;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.utils.ToastUtils;

/**
 * Stand-in for the music app's VIP centre and music-package purchase pages (billing): those pages
 * are not part of this app. A VIP page given by its web address opens in {@link VIPInfoFragment};
 * every other entry only tells the user that VIP cannot be opened here. Nothing is ever bought.
 */
public class VipPageLauncher {

    private static void notAvailable(Context context) {
        ToastUtils.show(context, "暂不支持开通会员");
    }

    public static void open(Context context, int source, int from) {
        notAvailable(context);
    }

    public static void openMusicPackage(Context context, int source, int from) {
        notAvailable(context);
    }

    public static void openMusicPackageWithStatus(Context context, int source, int from, int requestCode, int status) {
        notAvailable(context);
    }

    public static void openVipInfo(Context context, int source, int from, int type, int requestCode, int tab) {
        notAvailable(context);
    }

    public static void openVipCenter(Context context, int source, int from, int type, String sourcePath) {
        notAvailable(context);
    }

    public static void openVipPage(Context context, String title, int source, String sourcePath, Bundle extras, String url) {
        notAvailable(context);
    }

    /** 会员网页（地址、标题）：同 openVipCenterWithUrl，显示标题 */
    public static void openVipUrl(Context context, String url, String title) {
        openVipCenterWithUrl(context, 0, title, 0, true, url, "", "");
    }

    /** 会员网页：有地址时在会员特权页里打开 */
    public static void openVipCenterWithUrl(Context context, int source, String title, int type,
                                            boolean showTitle, String url, String extra, String sourcePath) {
        if (TextUtils.isEmpty(url)) {
            notAvailable(context);
            return;
        }
        Intent intent = new Intent(context, VIPInfoFragment.class);
        intent.putExtra("key_identifier", sourcePath);
        VipJumpUtils.getInstance().setIntent(intent).setUrl(url).setTitle(title)
                .setSource(source).setShowTitle(showTitle).start(context);
    }
}
