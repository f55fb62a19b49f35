/*
 * Fetches the number of opus works for a player and keeps the latest values in KtvPreferences.
 * When no user is logged in, queryMyOpusNum answers at once with an empty MyOpusNum and makes no
 * request. Otherwise it sends playerId to the opus8MyOpusNum endpoint through request2. On success
 * it stores the opus count, name and event count under keys suffixed with the current user id,
 * then forwards the result. A null result becomes an empty MyOpusNum, so the success path never
 * hands the callback null.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.MyOpusNum;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 查询我的作品数
 */
public class MyOpusNumProtocol extends BaseProtocol {

    public interface MyOpusNumCallback extends ResponseListener<MyOpusNum> {
    }

    public MyOpusNumProtocol(Context context) {
        super(context);
    }

    public void queryMyOpusNum(long playerId, final MyOpusNumCallback callback) {
        // In the logged-out branch the callback is answered synchronously, before any parameter is
        // put. No request is built in that case.
        if (!GlobalUser.isLoggedIn()) {
            if (callback != null) {
                callback.onSuccess(new MyOpusNum());
            }
            return;
        }

        // playerId comes from the argument, while the cache keys below use GlobalUser.getUserId()
        // instead.
        putParam("playerId", Long.valueOf(playerId));
        ConfigKey configKey = KtvConfigKeys.opus8MyOpusNum;
        super.request2(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<MyOpusNum>(MyOpusNum.class) {
                    @Override
                    public void onSuccess(MyOpusNum result,
                                          boolean fromCache) {
                        // The preference writes sit inside the callback check. With a null
                        // callback the response is neither delivered nor cached.
                        if (callback != null) {
                            if (result != null) {
                                // Each key is a fixed prefix joined to the user id, so user 42
                                // gets "KEY_OPUS_NUM42". Each account on the device therefore
                                // keeps its own counts.
                                KtvPreferences.putInt("KEY_OPUS_NUM" + GlobalUser.getUserId(),
                                        result.getOpusNum());
                                KtvPreferences.putString("KEY_OPUS_NAME" + GlobalUser.getUserId(),
                                        result.getOpusName());
                                KtvPreferences.putInt("KEY_OPUS_EVENT_NUM" + GlobalUser.getUserId(),
                                        result.getEventNum());
                                callback.onSuccess(result);
                            } else {
                                // A null result leaves the stored values as they were, and the
                                // caller receives a default MyOpusNum.
                                callback.onSuccess(new MyOpusNum());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          String errorMessage,
                                          ProtocolError error) {
                        // A failure writes nothing, so values cached by an earlier success remain.
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
