/*
 * Requests one page of the fan contribution ranking for an opus and relays the parsed
 * FansDevotePage to a Callback. Two endpoints are used: the CDN one by default, or the non-CDN one
 * when useCDN is false. Only the non-CDN request also carries needSelf. opusId, page and pageSize
 * are sent in both cases.
 */
package com.zaltatro.ktv.android.protocol.gift;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.gift.FansDevotePage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 粉丝排行榜
 */
public class FansDevoteProtocol extends BaseProtocol {
    public FansDevoteProtocol(Context context) {
        super(context);
    }

    /**
     * Example: useCDN true sends opusId, page and pageSize to giftFansDevoteListCdnUrl, and
     * needChecked is ignored. useCDN false sends the same three plus needSelf=needChecked to
     * giftFansDevoteListUrl.
     */
    public void requestFansDevote(boolean useCDN, long opusId, int page, int pageSize, int needChecked, final Callback callback) {
        putParam("opusId", opusId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey configKey = KtvUrlConfigKeys.giftFansDevoteListCdnUrl;
        if (!useCDN) {
            configKey = KtvUrlConfigKeys.giftFansDevoteListUrl;
            putParam("needSelf", needChecked);
        }
        // The URL is resolved only after the key is final, so it matches the chosen endpoint.
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url,
                new ResponseHandler<FansDevotePage>(FansDevotePage.class) {

                    // fromCache is not passed on.
                    @Override
                    public void onSuccess(FansDevotePage result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError errorType) {
                        // Errors are forwarded unchanged, and only if a callback was supplied.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, errorType);
                        }
                    }
                }, callback);
    }

    /**
     * Adds no methods of its own; it binds ResponseListener to FreeGiftNumList's sibling type
     * FansDevotePage.
     */
    public interface Callback extends ResponseListener<FansDevotePage> {

    }
}
