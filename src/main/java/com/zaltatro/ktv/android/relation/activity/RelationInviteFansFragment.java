/*
 * Fills the invite list from the current user's rank detail instead of the base fetch path, as a
 * single page with no load-more.
 */
package com.zaltatro.ktv.android.relation.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.userCenter.protocol.FansListProtocol;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankDetailRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

/**
 * 亲友团邀请页面
 */
@FragmentId(id = 435244465)
public class RelationInviteFansFragment extends RelationInviteBaseFragment {

    private KingPkFriendList friendList;

    @Override
    KingPkFriendList fetchFriends() {
        FansListProtocol view = new FansListProtocol();
        return toFriendList(view.request(GlobalUser.getUserId(), pageIndex, 0, 0, 2));
    }

    /**
     * Replaces the base load. The rank detail request is made directly with a callback, and its
     * result, success or failure, becomes a friend list passed to showFriendList. Here loading is
     * cleared before showFriendList, not in the online status callback.
     */
    @Override
    protected void loadData() {
        // 没网络或正在加载就直接返回
        if (handleNoNetwork()) {
            return;
        }
        if (loading) {
            return;
        }
        // 标记正在加载
        loading = true;
        KingPkRankDetailRequest request = new KingPkRankDetailRequest(activity);
        // 获取排行榜详情
        request.requestRankDetail(GlobalUser.getUserId(), new KingPkRankDetailRequest.RankDetailCallback() {
            @Override
            public void onSuccess(KingPkRankDetailList result) {
                loading = false;
                friendList = KingPkHelper.toKingPkFriendList(result);
                showFriendList(friendList);
            }

            @Override
            public void onFailure(int statusCode, String message, ProtocolError error) {
                // A failure becomes a list with no friends that carries the status code and
                // message, so showFriendList can show them through its error handling.
                friendList = new KingPkFriendList();
                loading = false;
                friendList.setFriends(null);
                friendList.setStatusCode(statusCode);
                friendList.setErrorMsg(message);
                showFriendList(friendList);
            }
        });
    }

    /**
     * True makes showFriendList end paging after the first result.
     */
    @Override
    protected boolean isSpecialFragment() {
        return true;
    }

    /**
     * Marks this tab as "2" for the adapter and the page stats.
     */
    @Override
    protected String findApmDelegate() {
        return "2";
    }

}
