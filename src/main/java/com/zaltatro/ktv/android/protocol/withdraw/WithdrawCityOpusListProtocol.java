/*
 * Fetches a WithdrawCityOpusList for a player and a city code and passes it to a listener. The
 * player id and city code are staged with putParam. The URL for the withdrawCityOpusListUrl key is
 * resolved through ConfigUrls.getCityOpusUrl rather than the getUrl resolver most sibling classes
 * use. The anonymous ResponseHandler forwards success or failure to the callback when one exists.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.WithdrawCityOpusList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class WithdrawCityOpusListProtocol extends BaseProtocol {

    public WithdrawCityOpusListProtocol(Context context) {
        super(context);
    }

    public void requestWithdrawCityOpusList(final long playerId, final int cityCode, final WithdrawCityOpusListCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        // cityCode is boxed as an Integer and sent without validation, so zero or negative codes
        // pass through unchanged.
        putParam("cityCode", Integer.valueOf(cityCode));
        ConfigKey keys = KtvUrlConfigKeys.withdrawCityOpusListUrl;
        // The city-specific resolver is used here, so this URL can differ from one built by getUrl
        // for the same key.
        String url = ConfigUrls.getCityOpusUrl(keys);
        super.requestWithCallback(keys, url, new ResponseHandler<WithdrawCityOpusList>(WithdrawCityOpusList.class) {
            @Override
            public void onSuccess(WithdrawCityOpusList data, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(errorCode, error, protocolError);
                }
            }
        }, callback);
    }

    public interface WithdrawCityOpusListCallback extends ResponseListener<WithdrawCityOpusList> {
    }
}
