/*
 * Loads the online rank list for page index 1 through KingPkOnlineRankRequest, using the inherited
 * rankType and region id. needReload serves as an in-flight flag: a call made while a request is
 * pending returns at once. Both callbacks clear the flag before passing the result to requestRank
 * or the message to onRankLoadFailed.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.ktv.android.kingpk.request.KingPkOnlineRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(678295628)
public class KingPkWinRankListFragment extends KingPkRankBaseFragment {
    @Override
    public void requestRankList() {
        if(needReload){
            return;
        }
        // The flag is set before the request starts, so a second call made while it is pending is
        // dropped.
        needReload = true;

        KingPkOnlineRankRequest request = new KingPkOnlineRankRequest(activity);
        KingPkOnlineRankRequest.KingPkOnlineRankCallback callback = new KingPkOnlineRankRequest.KingPkOnlineRankCallback(){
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
        request.fetchOnlineRank(rankType, getRegionId(), callback);
    }

    @Override
    public void setTabPosition(int position) {

    }

    @Override
    public int getPageIndex() {
        return 1;
    }
}
