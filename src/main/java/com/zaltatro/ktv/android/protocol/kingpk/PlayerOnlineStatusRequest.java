/*
 * Reports the player's online status to the dougeUpdatePlayerOnlineStatus endpoint. The optional
 * type, raceId and isRecord parameters are added only when their inputs call for them. For type 1
 * the raceId comes from a KingPkIdProvider found by reflection; if that lookup yields nothing, the
 * request is still sent without it. The string reply and any failure go to an optional
 * PlayerOnlineStatusCallback.
 */
package com.zaltatro.ktv.android.protocol.kingpk;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.kingpk.util.KingPkIdProvider;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.lang.reflect.Method;

public class PlayerOnlineStatusRequest extends BaseProtocol {

    public PlayerOnlineStatusRequest(Context context) {
        super(context);
    }

    /**
     * With a null callback, both the reply and any failure are ignored.
     */
    public void updateStatus(int status, int type, int isRecord) {
        updateStatus(status, type, isRecord, null);
    }

    public void updateStatus(int status, int type, int isRecord, final PlayerOnlineStatusCallback callback) {
        ConfigKey key = KtvConfigKeys.dougeUpdatePlayerOnlineStatus;
        putParam("status", status);
        // type is sent only when positive; 0 or a negative value leaves the parameter out
        // entirely.
        if (type > 0) {
            putParam("type", type);
            // Only type 1 adds raceId, and only when the provider lookup returns a non-null
            // instance.
            if (type == 1) {
                KingPkIdProvider provider = findKingPkIdProvider();
                if (provider != null) {
                    putParam("raceId", provider.getUserId());
                }
            }
        }
        // -1 marks isRecord as absent; any other value, including 0, is sent.
        if (isRecord != -1) {
            putParam("isRecord", isRecord);
        }

        request(key, ConfigUrls.getApiUrl(key), new ResponseHandler(String.class) {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                deliverString((String) data, fromCache);
            }

            public void deliverString(String data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, error);
                }
            }
        }, callback);
    }

    // 通过反射获取实例
    private KingPkIdProvider findKingPkIdProvider() {
        KingPkIdProvider provider = null;
        try {
            // Loads the class by its name and calls its public static no-argument getPreference,
            // casting the result. Any exception, such as a missing class or method or a failed
            // cast, is logged and leaves provider null.
            Class clazz = Class.forName("com.zaltatro.ktv.android.kingpk.b.o");
            if (clazz != null) {
                Method method = clazz.getMethod("getPreference");
                if (method != null) {
                    provider = (KingPkIdProvider) method.invoke(null);
                }
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.error("dev getZegoPlayerDele", " --- KtvKingPkConfigPreference:" + null);
                }
            }
        } catch (Exception e) {
            LogUtils.error("dev demo", e);
        }

        // A null result just means updateStatus sends no raceId.
        return provider;
    }

    public static long lastRequestTime = 0;

    /**
     * Adds nothing to ResponseListener; the result type is the raw String reply.
     */
    public interface PlayerOnlineStatusCallback extends ResponseListener<String> {

    }
}
