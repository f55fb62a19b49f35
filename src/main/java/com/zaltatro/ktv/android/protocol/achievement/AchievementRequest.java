package com.zaltatro.ktv.android.protocol.achievement;

import android.content.Context;

import com.zaltatro.dto.sing.achievement.AchievementInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 用户的成就：荣誉榜、财富榜上榜次数，认证与斗歌段位
 */
public class AchievementRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(AchievementInfo achievementInfo);

        void onFail(int errCode, String errMsg, ProtocolError error);
    }

    public AchievementRequest(Context context) {
        super(context);
    }

    /**
     * @param type  成就类型，0 为全部
     * @param retry 是否为失败后的重试
     */
    public void request(long playerId, int type, boolean retry, final Callback callback) {
        putParam("playerId", playerId);
        putParam("type", type);
        putParam("retry", retry ? 1 : 0);
        super.request(KtvUrlConfigKeys.playerAchievementUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.playerAchievementUrl),
                new ResponseHandler<AchievementInfo>(AchievementInfo.class) {
                    @Override
                    public void onSuccess(AchievementInfo result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (callback != null) {
                            callback.onFail(code, reason, error);
                        }
                    }
                });
    }
}
