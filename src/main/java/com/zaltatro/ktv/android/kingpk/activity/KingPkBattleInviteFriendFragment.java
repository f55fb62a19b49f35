/*
 * Fills the friends tab. It overrides getPosition7 to request ranking details for the signed-in
 * user through KingPkRankRequest, converts them with KingPkHelper and passes them to
 * onFriendsLoaded. getArguments2 returns true, so one successful load closes paging.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kingpk.KingPkRankRequest;

@FragmentId(id = 435244465)
public class KingPkBattleInviteFriendFragment extends KingPkBattleInviteBase {
    private KingPkFriendList friendList;

    /**
     * loading is set before the request and cleared in each result callback; the cache notice
     * callback leaves it untouched.
     */
    @Override
    protected void getPosition7() {
        if (checkNetwork()) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        new KingPkRankRequest(activity).fetch(GlobalUser.getUserId(), 0, 1, new KingPkRankRequest.KingPkRankCallback() {
            @Override
            public void onFromCache(boolean isSuccess) {

            }

            @Override
            public void onSuccess(KingPkRankDetailList result) {
                loading = false;
                friendList = KingPkHelper.toKingPkFriendList(result);
                // firstLoad makes only the first success report the homepage view.
                onFriendsLoaded(friendList, firstLoad);
                firstLoad = false;
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                // The error code becomes the status code, so onFriendsLoaded shows msg on its
                // error path unless the code is 1.
                friendList = new KingPkFriendList();
                loading = false;
                friendList.setFriends(null);
                friendList.setStatusCode(errorCode);
                friendList.setErrorMsg(msg);
                onFriendsLoaded(friendList, false);
            }
        });
    }

    /**
     * Only the base getPosition7 calls this, and this class overrides that method.
     */
    @Override
    KingPkFriendList findApmDelegate() {
        return null;
    }

    @Override
    protected boolean getArguments2() {
        return true;
    }

}
