/*
 * Builds custom live-room messages as key/value maps and sends them through postMessage.
 * postMessage uses SendCustomMessage with sender and receiver ids taken from a StarRoomHost. The
 * host is held through a WeakReference, so once it is collected, every send returns quietly. Each
 * send method first checks the host and its live info, and all except postMessage also check the
 * join user info. Most messages share the same set of wealth and level fields read from
 * ConfigManager. Send outcomes are not reported back to callers.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.request.SendCustomMessage;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomHost;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RoomMessageDelegate extends LiveRoomDelegate {

    /**
     * Starts as null. setStarDelegate must be called before any getter or send method, because
     * getStarDelegate calls get() on this field directly.
     */
    private WeakReference<StarRoomHost> starDelegateRef = null;

    public RoomMessageDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setStarDelegate(StarRoomHost starDelegate) {
        this.starDelegateRef = new WeakReference<>(starDelegate);
    }

    /**
     * Returns null once the host has been garbage collected.
     */
    public StarRoomHost getStarDelegate() {
        return starDelegateRef.get();
    }

    /**
     * Sends from the host's user id to the live's live user id, with the given message type and
     * map. It returns without sending if the host or its live info is gone.
     */
    public void postMessage(int type, HashMap<String, Object> map) {
        StarRoomHost starDelegate = getStarDelegate();
        if (starDelegate == null || starDelegate.getLive() == null) {
            return;
        }
        new SendCustomMessage(activity).sendCustomMessage(type, starDelegate.getUserId(),
            starDelegate.getLive().getLiveUserId(), map, new SendCustomMessage.CustomMessageCallback() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onFailure(int code, String msg, ProtocolError error) {

                }
            });
    }

    /**
     * Also skips sending when the global nickname is empty. The nickname comes from GlobalUser,
     * while the avatar comes from the join user info. The message is posted with type 20000.
     */
    public void sendShareRoomMessage() {
        StarRoomHost starDelegate = getStarDelegate();
        if (starDelegate == null || starDelegate.getLive() == null || starDelegate.getJoinUserInfo() == null) {
            return;
        }
        if (TextUtils.isEmpty(GlobalUser.getNickname())) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        String content = GlobalUser.getNickname() + " 分享了房间 我也分享 >";
        map.put("content", content);
        map.put("from_user_name", GlobalUser.getNickname());
        map.put("from_user_avatar", starDelegate.getJoinUserInfo().img_url);
        map.put("from_user_id", GlobalUser.getPlayerId());
        map.put("from_user_wealth_id", ConfigManager.getInstance().getWealthLevelId());
        map.put("f_wrank_lvid", ConfigManager.getInstance().getWealthRankLevelId());
        map.put("douge_level", ConfigManager.getInstance().getDougeLevel());
        map.put("is_show_animation", ConfigManager.getInstance().getShowAnimation());

        postMessage(20000, map);
    }

    /**
     * Unlike the share message, from_user_name comes from the join user info, while the content
     * text uses the GlobalUser nickname, so the two can differ. No empty-nickname check is made.
     * The three to_user fields are added and the message is posted with type 20001.
     */
    public void sendFollowMessage(String toUserName, String toUserAvatar, long toUserId) {
        StarRoomHost starDelegate = getStarDelegate();
        if (starDelegate == null || starDelegate.getLive() == null || starDelegate.getJoinUserInfo() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        String content = GlobalUser.getNickname() + " 关注了 " + toUserName + " 我也关注 >";
        map.put("content", content);
        map.put("from_user_name", starDelegate.getJoinUserInfo().nick_name);
        map.put("from_user_avatar", starDelegate.getJoinUserInfo().img_url);
        map.put("from_user_id", GlobalUser.getPlayerId());
        map.put("from_user_wealth_id", ConfigManager.getInstance().getWealthLevelId());
        map.put("f_wrank_lvid", ConfigManager.getInstance().getWealthRankLevelId());
        map.put("douge_level", ConfigManager.getInstance().getDougeLevel());
        map.put("is_show_animation", ConfigManager.getInstance().getShowAnimation());

        map.put("to_user_name", toUserName);
        map.put("to_user_avatar", toUserAvatar);
        map.put("to_user_id", toUserId);

        postMessage(20001, map);
    }

    /**
     * Uses a different key set from the other messages: from_uid, from_nickname and
     * from_avatar_url. It has no is_show_animation key, and add_time is always 0. The message is
     * posted with type 20002.
     */
    public void sendAddFriendMessage() {
        StarRoomHost starDelegate = getStarDelegate();
        if (starDelegate == null || starDelegate.getLive() == null || starDelegate.getJoinUserInfo() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("from_uid", GlobalUser.getPlayerId());
        map.put("from_nickname", starDelegate.getJoinUserInfo().nick_name);
        map.put("from_avatar_url", starDelegate.getJoinUserInfo().img_url);
        map.put("from_user_wealth_id", ConfigManager.getInstance().getWealthLevelId());
        map.put("f_wrank_lvid", ConfigManager.getInstance().getWealthRankLevelId());
        map.put("douge_level", ConfigManager.getInstance().getDougeLevel());
        map.put("add_time", 0);

        postMessage(20002, map);
    }

    /**
     * Requires a non-empty join nickname. The map is built only after ConfigManager.loadUserLevel
     * calls back, and the callback keeps a strong reference to the host until then.
     */
    public void sendEnterRoomMessage(String toUserName, long toUserId, String toUserAvatar, String sourceId) {
        final StarRoomHost starDelegate = getStarDelegate();
        if (starDelegate == null || starDelegate.getLive() == null || starDelegate.getJoinUserInfo() == null
            || TextUtils.isEmpty(starDelegate.getJoinUserInfo().nick_name)) {
            return;
        }

        ConfigManager.getInstance().loadUserLevel(false, new ConfigManager.UserLevelCallback() {
            @Override
            public void onUserLevel(UserLevelInfo levelInfo, boolean shouldFetchUpdate) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("nick_name", starDelegate.getJoinUserInfo().nick_name);
                map.put("gender", starDelegate.getJoinUserInfo().gender);
                map.put("avatar_url", starDelegate.getJoinUserInfo().img_url);
                // The wealth id here comes from the loaded level's currLevel rather than from
                // getWealthLevelId. The key is left out when no level info is returned.
                if (levelInfo != null) {
                    map.put("from_user_wealth_id", levelInfo.currLevel);
                }
                map.put("f_wrank_lvid", ConfigManager.getInstance().getWealthRankLevelId());
                map.put("douge_level", ConfigManager.getInstance().getDougeLevel());
                map.put("is_show_animation", ConfigManager.getInstance().getShowAnimation());
                map.put("msg_data", "进入房间");
                // enter_source is 0 when the target name is empty or the target id is 0. It is 2
                // when sourceId is "13" or "1", and 1 otherwise. For example, name "A", id 5 and
                // sourceId null gives 1, because "13".equals(null) is false. The message is posted
                // with type 1000.
                if (!TextUtils.isEmpty(toUserName) && toUserId != 0) {
                    if ("13".equals(sourceId) || "1".equals(sourceId)) {
                        map.put("enter_source", 2);
                    } else {
                        map.put("enter_source", 1);
                    }
                    map.put("to_user_name", toUserName);
                    map.put("to_user_id", toUserId);
                    map.put("to_user_avatar", toUserAvatar);
                } else {
                    map.put("enter_source", 0);
                }
                postMessage(1000, map);
            }
        });
    }
}
