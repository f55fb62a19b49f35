/*
 * Loads the level configuration list without parameters and relays the parsed DougeLevelConfigList
 * to LevelConfigCallback. needsCache and isSilentError return true, opting this request into the
 * base class's caching and silent-error handling. Unlike the chat room request, it leaves
 * keepEmptyResult at the base default.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeLevelConfigList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeLevelConfigListRequest extends BaseProtocol {
    public DougeLevelConfigListRequest(Context context) {
        super(context);
    }

    public void requestLevelConfigs(LevelConfigCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.kingpkLevelInfoListUrl;
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougeLevelConfigList>(DougeLevelConfigList.class) {
                    @Override
                    public void onSuccess(DougeLevelConfigList result, boolean fromCache) {
                        // fromCache is not forwarded, so the caller cannot tell a cached level
                        // list from a fresh one.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    /**
     * These hooks return constants, so the choice is fixed for every instance and cannot vary per
     * call.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public interface LevelConfigCallback extends ResponseListener<DougeLevelConfigList> { }
}
