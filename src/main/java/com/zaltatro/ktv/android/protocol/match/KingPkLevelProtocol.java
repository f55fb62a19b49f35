/*
 * Fetches king PK level info from an API URL, sending no params, and delivers an
 * AssignKingPkLevelInfo to the caller. The anonymous handler forwards success and failure to the
 * callback and skips a null one. The callback itself is also passed to requestWithCallback as its
 * last argument.
 */
package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkLevelProtocol extends BaseProtocol {

    public interface KingPkLevelCallback extends ResponseListener<AssignKingPkLevelInfo> {
    }

    public KingPkLevelProtocol(Context context) {
        super(context);
    }

    public void requestKingPkLevel(final KingPkLevelCallback kingPkLevelCallback) {
        // The address for this key is resolved with getApiUrl, not getServiceUrl. The boolean flag
        // given to onSuccess is ignored.
        super.requestWithCallback(KtvConfigKeys.kingsFirstHonor, ConfigUrls.getApiUrl(KtvConfigKeys.kingsFirstHonor), new ResponseHandler<AssignKingPkLevelInfo>(AssignKingPkLevelInfo.class) {
            @Override
            public void onSuccess(AssignKingPkLevelInfo assignKingPkLevelInfo, boolean flag) {
                if (kingPkLevelCallback != null) {
                    kingPkLevelCallback.onSuccess(assignKingPkLevelInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                if (kingPkLevelCallback != null) {
                    kingPkLevelCallback.onFailure(errorCode, errorMessage, protocolError);
                }
            }
        }, kingPkLevelCallback);
    }
}
