/*
 * Fetches the current user's time-capsule info and returns a TimeCapsule through
 * TimeCapsuleCallback. loadTimeCapsule adds the user id, resolves the URL for timeCapsuleInfoUrl,
 * wraps the callback in a handler, and picks a dispatch path from onMain. It matches
 * TimeCapsuleByTypeRequest except that it uses a different endpoint key, sends no type and passes
 * 0 to the base constructor. needsCache returns false, so it never asks for caching.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TimeCapsuleRequest extends BaseRoomRequest{
    public TimeCapsuleRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        // Time-capsule info is never marked as cacheable.
        return false;
    }

    public interface TimeCapsuleCallback extends ResponseListener<TimeCapsule> {}

    public void loadTimeCapsule(TimeCapsuleCallback callback,boolean onMain) {
        // The only parameter, taken from GlobalUser at call time.
        putParam("user_id", GlobalUser.getUserId());
        final ConfigKey key = KtvUrlConfigKeys.timeCapsuleInfoUrl;
        // Used only by the requestInternal branch below.
        final String url = ConfigUrls.getBaseUrl(key);
        ResponseHandler<TimeCapsule> handler = new ResponseHandler<TimeCapsule>(TimeCapsule.class) {
                    @Override
                    public void onSuccess(TimeCapsule response, boolean isFullData) {
                        // A null callback is allowed, and the result is then discarded.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(errorCode, error, protocolError);
                        }
                    }
        };
        // onMain chooses setListener followed by request3, and the handler must be set before
        // request3 because that call takes only the key.
        if (onMain) {
            super.setListener(handler);
            super.request3(key);
        } else {
            // The direct path passes the resolved URL and handler in one call.
            super.requestInternal(key, url, false, handler);
        }
    }
}
