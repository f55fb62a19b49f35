package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.content.Intent;

import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.ConfigManager;

/**
 * 获取pk等级
 */
public class KingPkLevelDelegate extends LiveRoomDelegate {


    public KingPkLevelDelegate(KtvBaseFragment fragment) {
        super(fragment);
        float defaultLevel = PkConfigStore.getInstance().getCurrentLevel();
        ConfigManager.getInstance().setPkLevel(defaultLevel);
        ConfigManager.getInstance().apply();

        requestSeasonLevel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestSeasonLevel();
    }

    @Override
    public void onEnd() {
        super.onEnd();
    }

    /**
     * 请求本赛季pk等级
     */
    private void requestSeasonLevel() {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        new KingPkCompetitorLevelProtocol(activity).fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel obj) {
                if (obj != null && obj.getCurrentSeasonPlayerLevel() > 0
                        && obj.getLevelInfo() != null) {
                    ConfigManager.getInstance().setPkLevel(obj.getCurrentSeasonPlayerLevel());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {

            }
        });
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

}
