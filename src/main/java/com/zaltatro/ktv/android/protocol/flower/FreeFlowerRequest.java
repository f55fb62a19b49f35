package com.zaltatro.ktv.android.protocol.flower;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 今日免费鲜花与签到状态（领取结果、可领数量、连续签到天数、明日可领数量）
 */
public class FreeFlowerRequest extends BaseProtocol {

    public FreeFlowerRequest(Context context) {
        super(context);
    }

    public void request(long playerId, final FreeFlowerCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey key = KtvConfigKeys.rankPlayerFreeFlowerBySign;
        super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
                new ResponseHandler<FreeFlowerEntity>(FreeFlowerEntity.class) {
                    @Override
                    public void onSuccess(FreeFlowerEntity result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface FreeFlowerCallback extends ResponseListener<FreeFlowerEntity> {
    }
}
