/*
 * Fetches the discover-entrance list for the current user and relays it to a
 * DiscoverEntranceCallback. requestDiscoverEntrances puts the user id as playerId and builds one
 * handler. It then chooses between a paged request and a plain one by startPage. The overrides
 * turn on caching and silent errors and return false from keepEmptyResult; these are hooks of the
 * base class for this request.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.discover.DiscoverEntranceList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DiscoverEntranceRequest extends BaseProtocol {

    public DiscoverEntranceRequest(Context context) {
        super(context);
    }

    public void requestDiscoverEntrances(final DiscoverEntranceCallback callback, boolean startPage) {
        long playerId = GlobalUser.getUserId();
        putParam("playerId", playerId);
        ConfigKey configKey = KtvUrlConfigKeys.mainEnterListUrl;
        String apiUrl = ConfigUrls.getUrlL(configKey);
        ResponseHandler<DiscoverEntranceList> handler = new ResponseHandler<DiscoverEntranceList>(DiscoverEntranceList.class) {

            @Override
            public void onSuccess(DiscoverEntranceList t, boolean isRefresh) {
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
        };
        // With startPage true the handler is registered through setListener first, because
        // requestWithPage receives only the key and the callback, not the handler. apiUrl is left
        // unused on this path.
        if (startPage) {
            setListener(handler);
            super.requestWithPage(configKey, callback);
        } else {
            // With startPage false the handler goes straight to request with the resolved URL, and
            // the callback itself is not passed on.
            super.request(configKey, apiUrl, handler);
        }
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean keepEmptyResult() {
        return false;
    }

    public static interface DiscoverEntranceCallback extends ResponseListener<DiscoverEntranceList> {
    }

}
