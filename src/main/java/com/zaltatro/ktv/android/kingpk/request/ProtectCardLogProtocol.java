/*
 * Fetches one page of the current user's protect card log and forwards the parsed
 * KingPkProtectCardLogList to an optional callback. The class also returns true from the base
 * class's needsCache and isSilentError hooks for every request it makes.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkProtectCardLogList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class ProtectCardLogProtocol extends BaseProtocol {
    public ProtectCardLogProtocol(Context context) {
        super(context);
    }

    public void requestProtectCardLogs(int type, int page, int pageSize, int getCardNum, ProtectCardLogCallback callback) {
        // The player ID comes from GlobalUser, and the type, page, pageSize and getCardNum values
        // are sent exactly as the caller passes them.
        putParam("playerId", GlobalUser.getUserId());
        putParam("type", type);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("getCardNum", getCardNum);
        ConfigKey key = KtvUrlConfigKeys.protectCardLogUrl;
        String url = ConfigUrls.getApiUrl(key);
        super.requestWithCallback(key, url, new ResponseHandler<KingPkProtectCardLogList>(KingPkProtectCardLogList.class) {
            @Override
            public void onSuccess(KingPkProtectCardLogList response, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        }, callback);
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public interface ProtectCardLogCallback extends ResponseListener<KingPkProtectCardLogList> {

    }
}
