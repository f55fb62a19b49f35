/*
 * Requests friend data for a player and a list of candidate player ids. Before sending, the id
 * list is normalised so it is never null or empty. Then playerId and the list go in as parameters,
 * and the parsed KingPkFriendList is relayed to FriendListCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class KingPkFriendListRequest extends BaseProtocol {
    public KingPkFriendListRequest(Context context) {
        super(context);
    }

    public void requestFriendList(long playerId, List<Long> playerIdList, FriendListCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.addressBookFriendListUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        // A null list first becomes an empty one, so the emptiness check below handles null and
        // empty the same way.
        if (playerIdList == null) {
            playerIdList = new ArrayList<>();
        }
        // the server expects a non-empty id list
        if (CollectionUtils.isEmpty(playerIdList)) {
            // An empty list from the caller is replaced by a fresh local list, so the caller's list
            // is not touched and may be immutable.
            playerIdList = new ArrayList<>();
            // Example: passing null or an empty list sends playerIdList as [0]; passing [12, 34]
            // sends that same list object unchanged.
            playerIdList.add(0L);
        }
        putParam("playerId", Long.valueOf(playerId));
        // The list goes in as a List object, not joined into a string as
        // PlayerOnlineStatusRequest's ids are.
        putParam("playerIdList", playerIdList);
        super.requestWithCallback(configKey, url, new ResponseHandler<KingPkFriendList>(KingPkFriendList.class) {
            @Override
            public void onSuccess(KingPkFriendList result, boolean fromCache) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(int responseCode, String msg, ProtocolError error) {
                if (callback != null) callback.onFailure(responseCode, msg, error);
            }
        }, callback);
    }

    public interface FriendListCallback extends ResponseListener<KingPkFriendList> { }
}
