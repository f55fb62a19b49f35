package com.zaltatro.common.share.model;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * 微信分享（stand-in）：微信开放平台 SDK 是外部服务，这里不接入。
 * 是否安装微信按包名查询；打开小程序只能打开微信本身，小程序 id 与路径记入日志。
 */
public class WeixinShare {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private final Context context = KGCommonApplication.getContext();

    public boolean isWeixinInstalled() {
        return DeviceUtils.isAppInstalled(context, WEIXIN_PACKAGE);
    }

    /** 打开微信卡券（SDK 不在，只能打开微信本身），返回是否打开了 */
    public boolean openCard(String cardId, String cardExtMsg) {
        LogUtils.debug("WeixinShare", "openCard " + cardId + " " + cardExtMsg);
        return launchWeixin();
    }

    /** 打开微信，返回是否打开了 */
    public boolean openMiniProgram(String miniProgramId, String path) {
        LogUtils.debug("WeixinShare", "openMiniProgram " + miniProgramId + " " + path);
        return launchWeixin();
    }

    private boolean launchWeixin() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WEIXIN_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
