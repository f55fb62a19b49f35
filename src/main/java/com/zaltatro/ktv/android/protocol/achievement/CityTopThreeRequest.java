package com.zaltatro.ktv.android.protocol.achievement;

import android.content.Context;

import com.zaltatro.dto.sing.achievement.AchievementTopThree4City;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 某城某次榜单的前三名
 */
public class CityTopThreeRequest extends BaseProtocol {

    public interface CityTopThreeCallback extends ResponseListener<AchievementTopThree4City> {
    }

    public CityTopThreeRequest(Context context) {
        super(context);
    }

    /**
     * @param rankType   1 为财富榜，2 为荣誉榜
     * @param createTime 那次榜单的时间
     */
    public void request(int cityCode, long createTime, int rankType, final CityTopThreeCallback callback) {
        putParam("cityCode", cityCode);
        putParam("createTime", createTime);
        putParam("rankType", rankType);
        super.request(KtvUrlConfigKeys.rankPlayerAchievementTopThreeCityUrl,
                ConfigUrls.getUrl(KtvUrlConfigKeys.rankPlayerAchievementTopThreeCityUrl),
                new ResponseHandler<AchievementTopThree4City>(AchievementTopThree4City.class) {
                    @Override
                    public void onSuccess(AchievementTopThree4City result, boolean isCache) {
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
