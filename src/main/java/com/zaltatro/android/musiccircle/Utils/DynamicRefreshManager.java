package com.zaltatro.android.musiccircle.Utils;

import android.util.Pair;
import android.text.TextUtils;

import com.zaltatro.android.musiccircle.MusicZoneUtils;
import com.zaltatro.android.musiccircle.event.NewMsgTipsEvent;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 音乐圈的新消息提示：refresh 重读消息中心里音乐圈的未读条数和头像，发给列表头部。
 */
public class DynamicRefreshManager {
    private static final DynamicRefreshManager INSTANCE = new DynamicRefreshManager();

    public static DynamicRefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Pair<MsgEntity, Integer> pair = MusicZoneUtils.getNewMsgPair();
        int count = pair != null && pair.second != null ? pair.second : 0;
        String picUrl = "";
        if (count > 0 && pair.first != null && !TextUtils.isEmpty(pair.first.message)) {
            try {
                picUrl = new JSONObject(pair.first.message).optString("user_pic");
            } catch (JSONException e) {
                picUrl = "";
            }
        }
        EventBus.getDefault().post(new NewMsgTipsEvent(count, picUrl));
    }
}
