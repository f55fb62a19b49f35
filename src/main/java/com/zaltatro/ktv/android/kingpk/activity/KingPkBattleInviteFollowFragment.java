/*
 * Fills the follow tab using the base Rx loader; findApmDelegate fetches the current page of
 * follows and converts it with convertToFriendList.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.userCenter.chat.FollowListRequest;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;

@FragmentId(id = 435244465)
public class KingPkBattleInviteFollowFragment extends KingPkBattleInviteBase {

    @Override
    KingPkFriendList findApmDelegate() {
        // The last argument, 30, matches the size below which onFriendsLoaded stops paging.
        return convertToFriendList(new FollowListRequest()
                .fetch(0, 2, "", page, 30));
    }
}
