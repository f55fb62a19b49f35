/*
 * Requests time-capsule data of a given type for the current user and returns a TimeCapsule
 * through TimeCapsuleTypeCallback. loadTimeCapsuleByType sets the user id and type, resolves the
 * URL for the timeCapsuleReceiveUrl key, and builds a handler. It then dispatches either through
 * setListener followed by request3, or straight through requestInternal, depending on onMain.
 * needsCache returns false, so nothing here is requested as cacheable.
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

public class TimeCapsuleByTypeRequest extends BaseRoomRequest{
    public TimeCapsuleByTypeRequest(Context context) {
        // Passes 1 to the base constructor, as the ticket and user-info requests do, whereas the
        // list requests pass 0.
        super(context, 1);
    }

    public interface TimeCapsuleTypeCallback extends ResponseListener<TimeCapsule> {}

    @Override
    protected boolean needsCache() {
        return false;
    }

    /**
     * The type value is sent unchanged; no range is checked here.
     */
    public void loadTimeCapsuleByType(TimeCapsuleTypeCallback callback, boolean onMain , int type) {
        // The user is always the GlobalUser, not a caller-chosen id.
        putParam("user_id", GlobalUser.getUserId());
        putParam("type", type);
        final ConfigKey key = KtvUrlConfigKeys.timeCapsuleReceiveUrl;
        // Resolved before branching, though only the requestInternal path uses it.
        final String url = ConfigUrls.getBaseUrl(key);
        ResponseHandler<TimeCapsule> handler = new ResponseHandler<TimeCapsule>(TimeCapsule.class) {
                    @Override
                    public void onSuccess(TimeCapsule response, boolean isFullData) {
                        // The callback may be null, in which case the outcome is ignored.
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
        // With onMain set, the handler is stored first because request3 receives only the key.
        if (onMain) {
            super.setListener(handler);
            super.request3(key);
        } else {
            // Otherwise the key, URL, false and handler go to requestInternal together.
            super.requestInternal(key, url, false, handler);
        }
    }
}
