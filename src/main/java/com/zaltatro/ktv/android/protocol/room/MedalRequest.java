package com.zaltatro.ktv.android.protocol.room;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KingPkMedal;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;
import java.util.Map;

/**
 * Fetches the king-pk medals of the given users: the answer is an object keyed by user id. After
 * cancel the answer of a pending request is dropped.
 */
public class MedalRequest extends BaseProtocol {
    private volatile boolean canceled;
    private volatile int cancelGeneration;

    public MedalRequest(Context context) {
        super(context);
    }

    public void requestMedals(List<Long> userIds, final MedalCallback callback) {
        canceled = false;
        final int generation = cancelGeneration;
        putParam("userIds", TextUtils.join(",", userIds));
        ConfigKey configKey = KtvUrlConfigKeys.kingPkMedalUrl;
        super.request(configKey, ConfigUrls.getUrlG(configKey), new ResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(String body, boolean isCache) {
                if (canceled || generation != cancelGeneration || callback == null) {
                    return;
                }
                Map<Long, KingPkMedal> map;
                try {
                    map = new Gson().fromJson(body, new TypeToken<Map<Long, KingPkMedal>>() {
                    }.getType());
                } catch (Exception e) {
                    callback.onError(-15, "parseContent err: " + e.getMessage(), ProtocolError.protocol);
                    return;
                }
                callback.onSuccess(map);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (!canceled && generation == cancelGeneration && callback != null) {
                    callback.onError(code, reason, protocolErr);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        cancelGeneration++;
    }

    public interface MedalCallback {
        void onSuccess(Map<Long, KingPkMedal> map);

        void onError(int code, String message, ProtocolError protocolError);
    }
}
