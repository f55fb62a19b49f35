/*
 * Fetches a nearby ranking for the current user's location, turns it into a friend list, and makes
 * sure the player targeted by the parent battle fragment's current invite appears at the top.
 * getPosition7 sends a NearbyRankRequest; on success it calls initRefresh and then
 * onFriendsLoaded. On failure it delivers an empty list that carries the status code and error
 * message. The loading and firstLoad flags are shared with the base class.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsgExtra;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.kingpk.adapter2.PartyPlayer;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.NearbyRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友（推荐）Fragment
 */
@FragmentId(id = 435244465)
public class KingPkBattleInviteRecommendFragment extends KingPkBattleInviteBase implements PartyPlayer.OnSelectListener {

    /**
     * Replaced on each non-null successful response and on each failure; a null success payload
     * leaves the previous value, possibly null, in place.
     */
    private KingPkFriendList friendList;//数据源
    /**
     * Obtained lazily on the first request and reused; each request reads its current longitude
     * and latitude.
     */
    private LbsLocator requestParams;

    @Override
    protected void getPosition7() {
        if (checkNetwork()) {
            return;
        }
        // Prevents overlapping requests while one is pending; both callbacks clear the flag.
        if (!loading) {
            loading = true;
            if (requestParams == null) {
                requestParams = LbsLocator.getInstance(activity);
            }
            NearbyRankRequest request = new NearbyRankRequest(activity);
            request.requestNearbyRank(GlobalUser.getUserId(), requestParams.getLongitude(), requestParams.getLatitude(),
                    new NearbyRankRequest.NearbyRankCallback() {
                        @Override
                        public void onSuccess(KingPkRankDetailList data) {
                            loading = false;
                            KingPkRankDetailList rankList = data;
                            if (rankList != null) {
                                // The type is set to 1 on the rank list before it is converted.
                                rankList.setType(1);
                                friendList = KingPkHelper.toKingPkFriendList(rankList);
                            }
                            // Must run before onFriendsLoaded so the invited player is already in
                            // the list when it is delivered.
                            initRefresh();
                            // firstLoad is passed and then cleared, so only the first successful
                            // load is flagged.
                            onFriendsLoaded(friendList, firstLoad);
                            firstLoad = false;
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMsg, ProtocolError error) {
                            // The failure path always reports false as the first-load flag and
                            // leaves firstLoad set, so the next success still counts as a first
                            // load.
                            friendList = new KingPkFriendList();
                            loading = false;
                            friendList.setFriends(null);
                            friendList.setStatusCode(statusCode);
                            friendList.setErrorMsg(errorMsg);
                            onFriendsLoaded(friendList, false);
                        }
                    });
        }
    }

    /**
     * 被邀请的好友不在列表中时，需在列表前面增加该项
     */
    private void initRefresh() {
        if (friendList == null) {
            return;
        }

        // Only acts when this fragment is hosted inside a KingPkBattleFragment, whose invite
        // message supplies the target.
        if (!(getParentFragment() instanceof KingPkBattleFragment)) {
            return;
        }
        KingPkBattleFragment kingPkBattleFragment = (KingPkBattleFragment) getParentFragment();
        KingPkInviteMsg msg = kingPkBattleFragment.updateConnectionStatus();
        if (msg == null) {
            return;
        }

        long targetPlayerId = msg.getTargetPlayerId();
        KingPkInviteMsgExtra kingPkInviteMsg = null;
        // Only a KingPkInviteMsgExtra has the target's display fields, so a plain KingPkInviteMsg
        // leaves the list unchanged.
        if (msg instanceof KingPkInviteMsgExtra) {
            kingPkInviteMsg = (KingPkInviteMsgExtra) msg;
        }

        if (kingPkInviteMsg == null) {
            return;
        }

        // A null or empty friend list becomes a new list whose only entry is the invited player.
        if (CollectionUtils.isEmpty(friendList.getFriends())) {
            //列表为空
            List<KingPkFriend> list = new ArrayList<>();
            list.add(buildFriendFromInvite(kingPkInviteMsg));
            friendList.setFriends(list);
        } else {
            boolean find = false;
            //查看被邀好友是否在列表中
            for (KingPkFriend friend : friendList.getFriends()) {
                // Entries are matched by player id, and null entries are skipped. For example, ids
                // [5, 9] with target 7 give no match, so the list becomes [7, 5, 9].
                if (friend != null && friend.getPlayerId() == targetPlayerId) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                //没有找到被邀好友，将其加入列表第一项
                if (LogUtils.isDebug()) {
                    LogUtils.debug("xyz \u6ca1\u6709\u627e\u5230\u9080\u8bf7\u7684\u597d\u53cb\uff0c\u9700\u5728\u524d\u9762\u589e\u52a0\u4e00\u9879");
                }
                KingPkFriend friend = buildFriendFromInvite(kingPkInviteMsg);
                // Inserts into the list returned by getFriends, so that list must support add.
                friendList.getFriends().add(0, friend);
            }
        }
    }

    /**
     * Copies the invite target's profile into a friend entry marked online (1). A level config is
     * always attached, left empty when the invite has no level info.
     */
    private KingPkFriend buildFriendFromInvite(KingPkInviteMsgExtra kingPkInviteMsg) {
        KingPkFriend friend = new KingPkFriend();
        friend.setHeadimg(kingPkInviteMsg.getTargetHeadImg());
        friend.setNickname(kingPkInviteMsg.getTargetName());
        friend.setPlayerId(kingPkInviteMsg.getTargetPlayerId());
        friend.setDesc(kingPkInviteMsg.getSource());
        friend.setSex(kingPkInviteMsg.getTargetSex());
        friend.setType(kingPkInviteMsg.getType());
        friend.setIsOnline(1);
        KingPkInviteMsg.LevelInfoBean info = kingPkInviteMsg.getLevelInfo();
        KingPkLevelConfig config = new KingPkLevelConfig();
        if (info != null) {
            config.setHonorContent(info.getName());
            config.setLevel(info.getLevel());
            config.setAndroidImg2(info.getImg());
            config.setIosImg2(info.getIosImg());
            config.setTypeColor2(info.getColor());
        }
        friend.setLevelInfo(config);

        return friend;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup and marks this fragment as not hidden.
        hidden = false;
    }

    @Override
    protected int isSpecialFragment() {
        // Returns the fixed value 2 to the base class without reading any state.
        return 2;
    }

    @Override
    protected boolean getArguments2() {
        return true;
    }

    @Override
    KingPkFriendList findApmDelegate() {
        // Always returns null here.
        return null;
    }
}
