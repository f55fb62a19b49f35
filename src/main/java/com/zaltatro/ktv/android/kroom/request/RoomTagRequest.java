/*
 * Fetches the list of room tags and returns it as a RoomTagBean through RoomTagCallback.
 * loadRoomTags adds no parameters of its own and calls request2 with the tagListUrl key and the
 * base URL resolved from it. needsCache returns false, so the tag list is never requested as
 * cacheable.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomTagRequest extends BaseRoomRequest {

    /**
     * Typed to RoomTagBean.
     */
    public interface RoomTagCallback extends ResponseListener<RoomTagBean> {}

    public RoomTagRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        return false;
    }

    /**
     * No request-specific parameters are put, so only what the base class adds is sent.
     */
    public void loadRoomTags(final RoomTagCallback listener) {
        super.request2(KtvUrlConfigKeys.tagListUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.tagListUrl),
                new ResponseHandler<RoomTagBean>(RoomTagBean.class) {
                    @Override
                    public void onSuccess(RoomTagBean response, boolean isFullData) {
                        // A null listener drops the result; isFullData is not consulted.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (listener != null) {
                            listener.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }
}
