package com.zaltatro.ktv.android.protocol.achievement;

import android.content.Context;

import com.zaltatro.dto.sing.achievement.AchievementList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 用户的成就记录：某类榜单上每一次上榜
 */
public class AchievementListRequest extends BaseProtocol {

    public interface AchievementListCallback extends ResponseListener<AchievementList> {
    }

    public AchievementListRequest(Context context) {
        super(context);
    }

    /**
     * @param type 记录类型（荣誉、财富、比赛荣誉……）
     */
    public void request(long playerId, int type, final AchievementListCallback callback) {
        putParam("playerId", playerId);
        putParam("type", type);
        super.request(KtvUrlConfigKeys.playerAchievementHistoryUrl,
                ConfigUrls.getUrl(KtvUrlConfigKeys.playerAchievementHistoryUrl),
                new ResponseHandler<AchievementList>(AchievementList.class) {
                    @Override
                    public void onSuccess(AchievementList result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, reason, error);
                        }
                    }
                });
    }
}
