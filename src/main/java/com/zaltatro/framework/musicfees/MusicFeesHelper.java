package com.zaltatro.framework.musicfees;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.utils.LogUtils;

/**
 * 付费相关页面的入口：会员页由 VipJumpUtils 打开（页面类按名字找，没有时只记日志）。
 */
public class MusicFeesHelper {

    private static final String MEMBER_PAGE = "com.zaltatro.android.useraccount.VIPInfoFragment";

    /**
     * 打开会员页。pageIntent 为 null 时打开默认会员页；from 记录入口，放进页面参数。
     */
    public static void openMemberPage(Context context, String url, int type, String title, Intent pageIntent, String from) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = pageIntent != null ? pageIntent : new Intent(context, Class.forName(MEMBER_PAGE));
            intent.putExtra("vip_from", from);
            VipJumpUtils.getInstance().setIntent(intent).setUrl(url).setTitle(title).setType(type).start(context);
        } catch (ClassNotFoundException e) {
            LogUtils.error("MusicFeesHelper", "no member page " + MEMBER_PAGE);
        }
    }
}
