/*
 * Checks a player's real name and certificate number against the endpoint keyed by
 * validRealNameUrl, and hands the parsed ValidRealNameResult to a listener. It stages the same
 * three parameters as RealNameAuthProtocol but issues them through requestWithCallback. The
 * listener is passed both inside the handler and as the final argument. Outcomes reach the
 * callback only when one is supplied.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.ValidRealNameResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 校验真实姓名 & 身份证号
 */
public class ValidRealNameProtocol extends BaseProtocol {

    public ValidRealNameProtocol(Context context) {
        super(context);
    }

    /**
     * certNo and name are sent unencrypted and unchecked, so empty or null values go to putParam
     * as given.
     */
    public void requestValidRealName(final long playerId, final String certNo, final String name, final ValidRealNameCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("certNo", certNo);
        putParam("name", name);
        ConfigKey keys = KtvUrlConfigKeys.validRealNameUrl;
        String url = ConfigUrls.getUrl(keys);
        // Unlike RealNameAuthProtocol, the listener is also handed to the request method directly.
        super.requestWithCallback(keys, url, new ResponseHandler<ValidRealNameResult>(ValidRealNameResult.class) {
            @Override
            public void onSuccess(ValidRealNameResult data, boolean isCache) {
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

    public interface ValidRealNameCallback extends ResponseListener<ValidRealNameResult> {
    }
}
