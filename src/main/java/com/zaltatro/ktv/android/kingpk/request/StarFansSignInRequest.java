/*
 * Signs in for one singer by sending singerId to the address behind singerZooSignUrl through
 * BaseProtocol. The parsed StarFansSignInfo, or the failure details, go to StarFansSignInCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class StarFansSignInRequest extends BaseProtocol {
    public StarFansSignInRequest(Context context) {
        super(context);
    }

    public void requestSignIn(int singerId, StarFansSignInCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.singerZooSignUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        // singerId is an int boxed to Integer, while most ids in the sibling requests are longs.
        putParam("singerId", Integer.valueOf(singerId));
        super.requestWithCallback(configKey, url,
                new ResponseHandler<StarFansSignInfo>(StarFansSignInfo.class) {
                    @Override
                    public void onSuccess(StarFansSignInfo result, boolean fromCache) {
                        // No caching hook is overridden here; the callback is notified only when
                        // non-null, and fromCache is ignored.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    /**
     * Only binds ResponseListener to StarFansSignInfo.
     */
    public interface StarFansSignInCallback extends ResponseListener<StarFansSignInfo> { }
}
