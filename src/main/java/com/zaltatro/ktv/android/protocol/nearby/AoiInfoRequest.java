/*
 * Sends a location id and coordinates to the uploadTangInfoUrl endpoint and returns the resulting
 * AOI info list to an AoiInfoCallback. Whether the id is a town code is read from the main
 * configuration once, when the request object is built. That value is then sent with every fetch
 * from that instance.
 */
package com.zaltatro.ktv.android.protocol.nearby;

import android.content.Context;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.dto.sing.nearby.GetAoiInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class AoiInfoRequest extends BaseProtocol {

    /**
     * 是否使用城镇编号作为高德id
     */
    private int isTownCode;

    public AoiInfoRequest(Context context) {
        super(context);
        // Read once here, with 0 as the fallback passed to getInt. A later config change is seen
        // only by instances created after it, not by this one.
        isTownCode = MainConfigManager.getInstance().getInt(KtvConfigKeys.neighborTangGaodeIdIsTowncode, 0);
    }

    public void fetch(String gaodeId, double longitude, double latitude, final AoiInfoCallback callback) {
        putParam("gaodeId", gaodeId);
        putParam("longitude", longitude);
        putParam("latitude", latitude);
        // Sends the value captured in the constructor, not a fresh config read.
        putParam("isTownCode", isTownCode);
        request(KtvUrlConfigKeys.uploadTangInfoUrl, ConfigUrls.getUrlM(KtvUrlConfigKeys.uploadTangInfoUrl),
                new ResponseHandler<GetAoiInfoList>(GetAoiInfoList.class) {

                    @Override
                    public void onSuccess(GetAoiInfoList data, boolean fromCache) {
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


    /**
     * Only fixes the result type to GetAoiInfoList for listeners.
     */
    public interface AoiInfoCallback extends ResponseListener<GetAoiInfoList> {

    }
}
