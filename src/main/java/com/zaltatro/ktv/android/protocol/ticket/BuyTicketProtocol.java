package com.zaltatro.ktv.android.protocol.ticket;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.ads.BuyTicket;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 用唱币买推广票：type 为 1 时只买票（adsBuyTicketUrl），其它值时买票并投放到作品 opusId
 * （adsBuyTicketAndPutInUrl）。回答的 status 为 1 时买到。钱由服务端从用户的唱币里扣。
 */
public class BuyTicketProtocol extends BaseProtocol {

    public interface OnBuyTicketListener {
        void onSuccess(BuyTicket buyTicket);

        void onError(int errCode, String message, ProtocolError type);
    }

    public BuyTicketProtocol(Context context) {
        super(context);
    }

    public void buyTicket(long userId, int num, long opusId, int type, final OnBuyTicketListener listener) {
        putParam("playerId", userId);
        putParam("num", num);
        putParam("opusId", opusId);
        putParam("type", type);
        ConfigKey key = type == 1 ? KtvUrlConfigKeys.adsBuyTicketUrl : KtvUrlConfigKeys.adsBuyTicketAndPutInUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<BuyTicket>(BuyTicket.class) {
            @Override
            public void onSuccess(BuyTicket result, boolean isCache) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (listener != null) {
                    listener.onError(code, msg, error);
                }
            }
        });
    }
}
