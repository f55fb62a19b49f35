/*
 * Fetches the room configuration as a KRoomConfig and relays it, or the failure, to a
 * RoomConfigCallback. It sends no parameters of its own. It sets three base-class hooks: caching
 * and silent errors on, keeping empty results off.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间配置
 *
 */
public class RoomConfigRequest extends BaseRoomRequest {

    public RoomConfigRequest(Context context) {
        super(context, 0);
    }

    /**
     * Returns true on every call. Since no parameters are put, every call asks for the same data.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }
    
    @Override
    protected boolean isSilentError() {
        return true;
    }
    
    /**
     * Returns false; how an empty reply is then treated is decided in the base class, not here.
     */
    @Override
    protected boolean keepEmptyResult() {
        return false;
    }
    
    public void loadRoomConfig(final RoomConfigCallback callback) {
        // Uses request rather than requestWithCallback, so the callback reaches the base class
        // only through the handler.
        super.request(KtvConfigKeys.kroomRoomConfig, ConfigUrls.getBaseUrl(KtvConfigKeys.kroomRoomConfig),
                new ResponseHandler<KRoomConfig>(KRoomConfig.class) {

                    @Override
                    public void onSuccess(KRoomConfig response, boolean hasPermission) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                });
    }

    public static interface RoomConfigCallback extends ResponseListener<KRoomConfig> {
    }
}
