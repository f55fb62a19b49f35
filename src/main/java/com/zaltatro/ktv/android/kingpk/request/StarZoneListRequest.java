/*
 * Fetches the star zone list as a StarZoneListInfo through a signed request. requestStarZoneList
 * sends no parameters: it resolves the URL for its config key, and the inherited
 * requestWithCallback performs the call with a handler that parses StarZoneListInfo. needsCache
 * and isSilentError both return true, so every call asks the base class for caching and silent
 * errors.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.StarZoneListInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 明星专区列表请求
 */
public class StarZoneListRequest extends SignedProtocol {

    public StarZoneListRequest(Context context) {
        // Uses the one-argument SignedProtocol constructor, unlike the room-info and select-song
        // requests, which also pass an int.
        super(context);
    }

    public void requestStarZoneList(final StarZoneCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.sortdSingerListChatUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);
        super.requestWithCallback(configUrlKey, url, new ResponseHandler<StarZoneListInfo>(StarZoneListInfo.class) {
            @Override
            public void onSuccess(StarZoneListInfo starZoneListInfo, boolean isSuccess) {
                // Only the parsed list is forwarded to the callback, without the handler's boolean
                // flag.
                if (callback != null) {
                    callback.onSuccess(starZoneListInfo);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    @Override
    protected boolean needsCache() {
        // Always true, because no request state affects it, in contrast to
        // MasonryRecommendRequest.
        return true;
    }

    @Override
    protected boolean isSilentError() {
        // Also always true, so failures go through the base class's silent-error path on every
        // call.
        return true;
    }

    public interface StarZoneCallback extends ResponseListener<StarZoneListInfo> {
    }

}
