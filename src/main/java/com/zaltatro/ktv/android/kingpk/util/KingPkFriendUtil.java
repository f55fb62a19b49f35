/*
 * Static helpers that wrap two network requests: a paged KingPk rank fetch for a player, and an
 * online-status query for a list of friends.
 */
package com.zaltatro.ktv.android.kingpk.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.ktv.android.kingpk.request.PlayerOnlineStatusRequest;
import com.zaltatro.ktv.android.protocol.kingpk.KingPkRankRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class KingPkFriendUtil {
    public static void requestPkInfo(Context context, long playerId, int pkType, int curPage,
                                     KingPkRankRequest.KingPkRankCallback callback) {
        KingPkRankRequest request = new KingPkRankRequest(context);
        request.fetch(playerId, pkType, curPage, callback);
    }

    public static void inviteFriends(Context context, List<KingPkFriend> friendList, PlayerOnlineStatusRequest.OnlineStatusCallback callback) {
        // An empty friend list returns without sending a request or calling the callback.
        if (CollectionUtils.isEmpty(friendList)) {
            return;
        }
        ArrayList<Long> playerIds = new ArrayList<>();
        for (KingPkFriend friend : friendList) {
            playerIds.add(friend.getPlayerId());
        }
        // Player ids are sent as one comma-separated string; for example, ids 12, 34 and 56 become
        // "12,34,56".
        String ids = TextUtils.join(",", playerIds);
        PlayerOnlineStatusRequest request = new PlayerOnlineStatusRequest(context);
        request.requestOnlineStatus(ids, callback);
    }

}
