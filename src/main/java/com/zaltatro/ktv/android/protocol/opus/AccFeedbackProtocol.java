/*
 * Sends a feedback report about a song's accompaniment and hands the server's answer back to the
 * caller. submitAccFeedback puts the error details, the song id and the current user's id into the
 * request parameters. It resolves the endpoint from the accFeedbackUrl config key through
 * ConfigUrls.getUrlG and starts requestWithCallback with an anonymous ResponseHandler. That
 * handler forwards success or failure to the optional AccFeedbackCallback and drops the fromCache
 * flag.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.AccFeedbackInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class AccFeedbackProtocol extends BaseProtocol {

    /**
     * Adds no methods of its own; it only fixes the ResponseListener result type to
     * AccFeedbackInfo for callers.
     */
    public interface AccFeedbackCallback extends ResponseListener<AccFeedbackInfo> {
    }
    
    public AccFeedbackProtocol(Context context) {
        super(context);
    }

    public void submitAccFeedback(long songId, int isHasError, String errorImg, String errorTime,
                                  String errorIds, String errorMsg, final AccFeedbackCallback callback) {
        putParam("songId", Long.valueOf(songId));
        putParam("errorImg", (Object) errorImg);
        putParam("errorTime", (Object) errorTime);
        putParam("errorIds", (Object) errorIds);
        putParam("errorMsg", (Object) errorMsg);
        putParam("isHasError", Integer.valueOf(isHasError));
        // playerId is read from GlobalUser rather than taken as an argument, so the report is tied
        // to the logged-in user.
        putParam("playerId", Long.valueOf(GlobalUser.getUserId()));
        ConfigKey configKey = KtvUrlConfigKeys.accFeedbackUrl;
        // This request builds its URL with getUrlG, where most requests in this package use
        // getApiUrl. The callback is passed to the base request as a last argument as well as
        // being wrapped by the handler.
        super.requestWithCallback(configKey,
                ConfigUrls.getUrlG(configKey),
                new ResponseHandler<AccFeedbackInfo>(AccFeedbackInfo.class) {

                    @Override
                    public void onSuccess(AccFeedbackInfo result, boolean fromCache) {
                        // A null callback is accepted, and the response is then discarded.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                },
                callback);
    }
}
