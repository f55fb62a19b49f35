/*
 * Fetches IP-based location info from a fixed endpoint through BaseProtocol's callback request.
 * The response is parsed into GetIpInfo, and the result or the failure goes to the caller's
 * listener. The request is keyed by KtvConfigKeys.locationIpCityInfo.
 */
package com.zaltatro.ktv.android.common.ipinfo;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.entity.GetIpInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class IpInfoRequest extends BaseProtocol {

    public IpInfoRequest(Context context) {
        super(context);
    }

    /**
     * A null listener is allowed, since both callbacks skip it. The isFromCache flag is dropped,
     * so the listener cannot tell cached results from fresh ones. The same listener is also passed
     * to requestWithCallback as its last argument.
     */
    public void requestIpInfo(final ResponseListener<GetIpInfo> listener) {
        super.requestWithCallback(KtvConfigKeys.locationIpCityInfo, "https://service.example/soa/geo/api/star/transfer/ipInfo",
                new ResponseHandler<GetIpInfo>(GetIpInfo.class) {

                    @Override
                    public void onSuccess(GetIpInfo obj, boolean isFromCache) {
                        if (listener != null) {
                            listener.onSuccess(obj);
                        }
                    }

                    @Override
                    public void onFailure(int status_code, String responseJson,
                                          ProtocolError error) {
                        if (listener != null) {
                            listener.onFailure(status_code, responseJson, error);
                        }
                    }
                }, listener);
    }
}
