/*
 * Fetches one page of the people a player follows and passes the parsed SFocusList to a Callback.
 * The endpoint comes from the myFocusListV2Url config key. Three parameters are staged before
 * requestWithCallback runs: playerId, page and pageSize. The anonymous handler forwards success or
 * failure unchanged.
 */
package com.zaltatro.ktv.android.protocol.friend;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.friend.SFocusList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 我关注的人
 */
public class FocusListProtocol extends BaseProtocol {
    public FocusListProtocol(Context context) {
        super(context);
    }

    /**
     * page and pageSize are passed through as given; this method sets no default or range for
     * them.
     */
    public void requestFocusList(long playerId, int page, int pageSize, final Callback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.myFocusListV2Url;
        String url = ConfigUrls.getApiUrl(configKey);

        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);

        super.requestWithCallback(configKey, url,
                new ResponseHandler<SFocusList>(SFocusList.class) {

                    // The cache flag is dropped, so cached and network results reach the callback
                    // the same way.
                    @Override
                    public void onSuccess(SFocusList info, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage,
                                          ProtocolError error) {
                        // Error code, message and ProtocolError are forwarded unchanged, and only
                        // when a callback was supplied.
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                }, callback);
    }
    /**
     * Adds no methods of its own; it only binds ResponseListener to SFocusList.
     */
    public interface Callback extends ResponseListener<SFocusList> {

    }
}
