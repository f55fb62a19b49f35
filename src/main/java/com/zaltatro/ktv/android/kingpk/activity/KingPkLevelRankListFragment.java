/*
 * Loads the level rank list for the inherited rankType and region, then hands the result to
 * requestRank or the error message to onRankLoadFailed.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

/**
 * 对战等级榜
 */
@FragmentId(929327753)
public class KingPkLevelRankListFragment extends KingPkRankBaseFragment {

    @Override
    public void requestRankList() {
        // needReload works as an in-progress flag: it is set before the request and cleared in
        // both callbacks, and any call while it is set returns at once.
        if (needReload) {
            return;
        }
        needReload = true;
        KingPkRankListProtocol protocol = new KingPkRankListProtocol(activity);
        protocol.fetchRankList(rankType, getRegionId(),
                new KingPkRankListProtocol.Callback2() {

                    @Override
                    public void onSuccess(KingPkRankList entity) {
                        needReload = false;
                        requestRank(entity);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                  ProtocolError error) {
                        needReload = false;
                        onRankLoadFailed(errorMessage);
                    }
                });
    }

    @Override
    public int getPageIndex() {
        // Reports page 0 on every call.
        return 0;
    }

    @Override
    public void setTabPosition(int tabPosition) {

    }
}
