package com.zaltatro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.fanxing.enterproxy.Source;

/**
 * 广告/闪屏入口的跳转：网页落地页在应用内网页打开，唱歌直播间按房间号进入
 */
public class startMs {

    /** 直播间的来源：广告入口 */
    private static final int COME_FROM_AD = 9;

    public static void openWebPage(Context context, String url, Source source) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, KGFlexoWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("enter_source", source == null ? Source.OTHER.name() : source.name());
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSingLive(Context context, String roomId, Source source) {
        long id;
        try {
            id = Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            return;
        }
        if (id <= 0) {
            return;
        }
        // 直播间由直播模块的 GotoLiveRoomHelper 打开（与消息跳转同一入口）；模块不在时不打开。
        // 它按主播号进房，只有房间号时房间号就是主播号（关注列表、抽奖角标也这样进房）
        try {
            Class<?> clazz = Class.forName("com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper");
            clazz.getDeclaredMethod("enterLiveRoomWithFlag", Context.class, long.class, long.class, int.class,
                    boolean.class).invoke(null, context, id, id, COME_FROM_AD, true);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
