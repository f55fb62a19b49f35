/*
 * Pages through the current player's PK records. fetchRecords sends the player id from GlobalUser,
 * with lastPkId and size taken from the caller. It then forwards the PkRecordList or the failure
 * to the listener. Both overrides return true, and the base protocol reads them.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.PkRecordList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * PK 纪录拉取协议
 */
public class KingPkRecordRequest extends BaseProtocol {

    public interface KingPkRecordCallback extends ResponseListener<PkRecordList> {
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public KingPkRecordRequest(Context context) {
        super(context);
    }

    /**
     * lastPkId and size are not checked here. They are sent as given, including 0 or negative
     * values.
     */
    public void fetchRecords(final long lastPkId, final int size, final KingPkRecordCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.pkRecordUrl;
        String url = ConfigUrls.getApiUrl(configKey);

        putParam("playerId", GlobalUser.getUserId());
        putParam("lastPkId", lastPkId);
        putParam("size", size);
        super.requestWithCallback(configKey, url, new ResponseHandler<PkRecordList>(PkRecordList.class) {
            @Override
            public void onSuccess(PkRecordList response, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                if (callback != null) {
                    callback.onFailure(failCode, errMsg, errType);
                }
            }
        }, callback);
    }
}
