/*
 * Loads the praise rank list for page index 2 through KingPkPraiseRankRequest, using the inherited
 * rankType and region id. needReload serves as an in-flight flag: a call made while a request is
 * pending returns at once. Both callbacks clear the flag before passing the result to requestRank
 * or the message to onRankLoadFailed.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.ktv.android.kingpk.request.KingPkPraiseRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(629572259)
public class KingPkStreakRankListFragment extends KingPkRankBaseFragment {

    @Override
    public void requestRankList() {
        if(needReload){
            return;
        }
        // The flag is set before the request starts, so a second call made while it is pending is
        // dropped.
        needReload = true;

        KingPkPraiseRankRequest request = new KingPkPraiseRankRequest(activity);
        KingPkPraiseRankRequest.KingPkPraiseRankCallback callback = new KingPkPraiseRankRequest.KingPkPraiseRankCallback(){
            @Override
            public void onSuccess(KingPkRankList result) {
                needReload = false;
                requestRank(result);
            }

            @Override
            public void onFailure(int what, String msg, ProtocolError error) {
                needReload = false;
                onRankLoadFailed(msg);
            }
        };
        request.fetchPraiseRank(rankType, getRegionId(), callback);
    }

    @Override
    public void setTabPosition(int position) {

    }

    @Override
    public int getPageIndex() {
        return 2;
    }
}
