/*
 * Submits a song score and returns the server's EvalResult. The key comes from KtvConfigKeys
 * rather than KtvUrlConfigKeys. The URL is resolved before parameters are added, then songId and
 * score are sent through BaseProtocol and the parsed result goes to EvalCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.EvalResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class EvalResultRequest extends BaseProtocol {
    public EvalResultRequest(Context context) {
        super(context);
    }

    public void submitScore(int songId, int score, EvalCallback callback) {
        ConfigKey configKey = KtvConfigKeys.dougeNewCommerEval;
        String url = ConfigUrls.getApiUrl(configKey);
        putParam("songId", Integer.valueOf(songId));
        // score is sent as given, with no range check here.
        putParam("score", Integer.valueOf(score));
        super.requestWithCallback(configKey, url,
                new ResponseHandler<EvalResult>(EvalResult.class) {
                    @Override
                    public void onSuccess(EvalResult result, boolean fromCache) {
                        // Success and failure are forwarded only when callback is non-null, and
                        // fromCache is ignored.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    /**
     * Only binds ResponseListener to EvalResult.
     */
    public interface EvalCallback extends ResponseListener<EvalResult> { }
}
