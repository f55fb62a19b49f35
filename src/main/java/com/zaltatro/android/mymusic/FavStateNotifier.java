package com.zaltatro.android.mymusic;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * 当前歌曲的收藏状态变了：通知各处的收藏按钮刷新（广播 update_fav_btn_state，带新状态）
 */
public class FavStateNotifier {

    public static final String ACTION_UPDATE_FAV_BTN_STATE = "kugoudouge.com.kugou.android.update_fav_btn_state";

    public static void notifyFavChanged(boolean isFav) {
        Intent intent = new Intent(ACTION_UPDATE_FAV_BTN_STATE);
        intent.putExtra("is_fav", isFav);
        IntentBroadcaster.sendBroadcast(intent);
    }
}
