/*
 * Adds a friends entry to a PK rank list. The current user's contacts are read from the local
 * contact database on an IO thread. On the main thread, the ids of up to eleven contacts are sent
 * in a friend-list request. Each friend returned becomes a recommended-player entry, and all of
 * them are appended as one rank item to the caller's list before the callback fires. The Rx
 * subscription is kept so onDestroy2 can cancel a pending database read.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkRankInfo;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkFriendListRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KingPkRankDelegate extends KtvBaseDelegate {

    /**
     * Held only so onDestroy2 can unsubscribe; each loadFriendRank call replaces it.
     */
    private rx.Subscription subscription;

    public KingPkRankDelegate(KtvBaseFragment activity) {
        super(activity);
    }
    
    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }
    
    /**
     * Any maxSize other than 2 gives false. With 2, a null list or an empty detail list is valid;
     * otherwise at most 5 entries pass, so 6 entries give false.
     */
    public boolean isValidRankList(KingPkRankList rankList, int maxSize){
        if(maxSize != 2){
            return false;
        }
        if(rankList == null || CollectionUtils.isEmpty((Collection<?>) rankList.getRankDetail())){
            return true;
        }
        return rankList.getRankDetail().size() <= 5;
    }
    
    public void loadFriendRank(KingPkRankList rankList, final KingPkRankListProtocol.Callback2 callback){
        // Null inputs are replaced and the detail list is set back on the rank list, so the
        // appended item can be seen through the list handed to callback.
        if(rankList == null){
            rankList = new KingPkRankList();
        }
        List<KingPkRankInfo> rankDetail = rankList.getRankDetail();
        if(rankDetail == null){
            rankDetail = new ArrayList<KingPkRankInfo>();
        }
        rankList.setRankDetail(rankDetail);
        final List<KingPkRankInfo> finalRankDetail = rankDetail;
        final KingPkRankList finalRankList = rankList;
        // The database query runs on Schedulers.io; its result is handled, and the friend request
        // sent, on the main thread.
        subscription = rx.Observable.just(UserEnvironment.getUserId()).subscribeOn(Schedulers.io()).map(new rx.functions.Func1() {
            private List<ContactDetail> queryContacts(Long userId) {
                return ContactDatabase.queryByUserId(userId);
            }

            @Override
            public Object call(Object userId) {
                return queryContacts((Long) userId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
            private void handleContacts(List<ContactDetail> list) {
                List<Long> userIdList = new ArrayList<Long>();
                if (!CollectionUtils.isEmpty((Collection<?>) list)) {
                    int index = 0;
                    for (ContactDetail contactDetail : list) {
                        // Null contacts and contacts with follow status 1 are skipped and not
                        // counted.
                        if (contactDetail == null ||
                                contactDetail.getFollowStatus() == 1) {
                            continue;
                        }
                        userIdList.add(contactDetail.getUserId());
                        index++;
                        // index is checked after each add, so the loop stops after 11 ids, not 10.
                        if (index > 10) {
                            break;
                        }
                    }
                }
                // The request is sent even with an empty id list, for example when no contacts are
                // stored.
                requestFriendList(userIdList);
            }

            private void requestFriendList(List<Long> userIdList) {
                KingPkFriendListRequest request = new KingPkFriendListRequest(activity);
                request.requestFriendList(GlobalUser.getUserId(), userIdList, new KingPkFriendListRequest.FriendListCallback() {
                    @Override
                    public void onSuccess(KingPkFriendList list) {
                        // With no friends, nothing is appended, but onSuccess still fires with the
                        // list.
                        if(list != null && !CollectionUtils.isEmpty((Collection<?>) list.getFriends())){
                            List<DynamicRecommendPlayer> playerList = new ArrayList<DynamicRecommendPlayer>();
                            for (KingPkFriend item : list.getFriends()) {
                                if (item == null) {
                                    continue;
                                }
                                DynamicRecommendPlayer playerItem = new DynamicRecommendPlayer();
                                playerItem.setSource(item.getEventType());
                                playerItem.setSourceContent(item.getContent());
                                PlayerBase player = new PlayerBase();
                                player.setPlayerId(item.getPlayerId());
                                player.setHeadImg(item.getUserAvatar());
                                player.setNickname(item.getUserName());
                                int starNum = 0;
                                if (item.getLevelInfo() != null) {
                                    starNum = item.getLevelInfo().getStarNum();
                                }
                                // A star count of 0, including when levelInfo is missing, falls
                                // back to KingPkHelper.fractionToTenths of the level.
                                if (starNum == 0) {
                                    starNum = KingPkHelper.fractionToTenths(item.getLevel());
                                }
                                playerItem.setStarNum(starNum);
                                playerItem.setLevel(item.getLevel());
                                playerItem.setLevelInfo(item.getLevelInfo());
                                playerItem.setPlayer(player);
                                playerList.add(playerItem);
                            }
                            KingPkRankInfo rankItem = new KingPkRankInfo();
                            rankItem.setPlayerBaseList(playerList);
                            finalRankDetail.add(rankItem);
                        }
                        if(callback != null){
                            callback.onSuccess(finalRankList);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        // Failures are passed on unchanged and no rank item is added.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg, protocolError);
                        }
                    }
                });
            }

            @Override
            public void call(Object object) {
                handleContacts((List<ContactDetail>) object);
            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Unsubscribing stops a pending query or its main-thread handler; a friend request that
        // was already sent is not tied to this subscription.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    
}
