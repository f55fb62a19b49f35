package com.zaltatro.common.msgcenter.utils;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * 会员或包月状态刷新后通知全应用：发出 vip_state_change 与 music_package_state_change 广播（与账号刷新用的同名动作），
 * 带上新的会员类型、包月类型和是否由登录引起。
 */
public class VipNotifier {
    public static final String ACTION_VIP_STATE_CHANGE = "kugoudouge.com.kugou.android.action.vip_state_change";
    public static final String ACTION_MUSIC_PACKAGE_STATE_CHANGE = "kugoudouge.com.kugou.android.action.music_package_state_change";

    public static void notifyVipChanged(int vipType, int musicType, boolean fromLogin) {
        IntentBroadcaster.sendBroadcast(new Intent(ACTION_VIP_STATE_CHANGE)
                .putExtra("vip_type", vipType).putExtra("music_type", musicType).putExtra("from_login", fromLogin));
        IntentBroadcaster.sendBroadcast(new Intent(ACTION_MUSIC_PACKAGE_STATE_CHANGE)
                .putExtra("vip_type", vipType).putExtra("music_type", musicType).putExtra("from_login", fromLogin));
    }
}
