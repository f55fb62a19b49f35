/*
 * Supplies the invite list from the user's follow list, requesting the current pageIndex and
 * converting the reply through toFriendList.
 */
package com.zaltatro.ktv.android.relation.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.userCenter.chat.FollowListRequest;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;

/**
 * 亲友团邀请页面
 */
@FragmentId(id = 435244465)
public class RelationInviteFollowFragment extends RelationInviteBaseFragment {

    @Override
    KingPkFriendList fetchFriends() {
        FollowListRequest view = new FollowListRequest();
        return toFriendList(view.fetch(0, 2, "", pageIndex, 15));
    }

    @Override
    protected String findApmDelegate() {
        return "1";
    }

}
