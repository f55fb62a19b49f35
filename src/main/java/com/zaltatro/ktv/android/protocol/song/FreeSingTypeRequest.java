/*
 * Loads the list of free-sing types from the server and passes the parsed FreeltSingTypeList to a
 * FreeSingTypeCallback. No parameters are put. requestFreeSingTypes only resolves the URL for its
 * config key and wraps the callback in a handler that forwards success and failure when the
 * callback is non-null.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.freelysing.entity.FreeltSingTypeList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class FreeSingTypeRequest extends BaseProtocol {

    public FreeSingTypeRequest(Context context) {
        super(context);
    }

    public void requestFreeSingTypes(final FreeSingTypeCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.freelySingRecommendAgeTypeListUrl;
        String apiUrl = ConfigUrls.getUrlH(configKey);
        // The callback is also given as the final argument to requestWithCallback, alongside the
        // handler that wraps it. Passing null is allowed.
        super.requestWithCallback(configKey, apiUrl, new com.zaltatro.ktv.android.protocol.base.ResponseHandler<FreeltSingTypeList>(FreeltSingTypeList.class) {

            @Override
            public void onSuccess(FreeltSingTypeList t, boolean isRefresh) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }

        }, callback);
    }

    public static interface FreeSingTypeCallback extends ResponseListener<FreeltSingTypeList>{
    }

}
