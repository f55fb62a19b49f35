/*
 * Fills the fans tab. getPosition7 is overridden to call KingPkRankDetailRequest for the signed-in
 * user, convert the answer with KingPkHelper and pass it to onFriendsLoaded. findApmDelegate
 * builds a list from FriendListRequest through convertToFriendList. getArguments2 returns true, so
 * a successful load closes paging.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankDetailRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(id = 435244465)
public class KingPkBattleInviteFansFragment extends KingPkBattleInviteBase {

    private KingPkFriendList friendList;

    @Override
    protected boolean getArguments2() {
        return true;
    }

    @Override
    KingPkFriendList findApmDelegate() {
        return convertToFriendList(new FriendListRequest().fetch(GlobalUser.getUserId(), page, 0, 0, 2));
    }

    /**
     * Bypasses the base Rx loader. loading is set before the request and cleared in both
     * callbacks, and no loadSubscription is created for cancelLoad to stop.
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
        //查询我的粉丝
        new KingPkRankDetailRequest(activity).requestRankDetail(GlobalUser.getUserId(), new KingPkRankDetailRequest.RankDetailCallback() {
            @Override
            public void onSuccess(KingPkRankDetailList results) {
                loading = false;
                friendList = KingPkHelper.toKingPkFriendList(results);
                // firstLoad makes only the first success report the homepage view.
                onFriendsLoaded(friendList, firstLoad);
                firstLoad = false;
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                // The error code becomes the status code, so onFriendsLoaded takes its error
                // branch unless the code is 1. It shows msg when msg is not empty.
                friendList = new KingPkFriendList();
                loading = false;
                friendList.setFriends(null);
                friendList.setStatusCode(errorCode);
                friendList.setErrorMsg(msg);
                onFriendsLoaded(friendList, false);
            }
        });
    }

}
