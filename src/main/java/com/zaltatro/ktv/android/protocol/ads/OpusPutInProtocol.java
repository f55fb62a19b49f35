package com.zaltatro.ktv.android.protocol.ads;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.ads.BuyTicket;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 作品投放：用一次推广机会把作品推广到动态区，回答的 status 为 1 时成功
 */
public class OpusPutInProtocol extends BaseProtocol {

    public OpusPutInProtocol(Context context) {
        super(context);
    }

    public void putIn(long playerId, long opusId, int source, final ResponseListener<BuyTicket> callback) {
        putParam("playerId", playerId);
        putParam("opusId", opusId);
        putParam("source", source);
        ConfigKey configKey = KtvUrlConfigKeys.adsOpusPutInUrl;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<BuyTicket>(BuyTicket.class) {
                    @Override
                    public void onSuccess(BuyTicket result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                });
    }
}
