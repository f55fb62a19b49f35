/*
 * Starts a PK process through SignedProtocol at fakeMatchStartUrl and relays the parsed
 * PkProcessMsg. Only the parameters that are set are sent. A static helper tests whether a status
 * code marks the process as finished.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class PkProcessRequest extends SignedProtocol {
    public PkProcessRequest(Context context) {
        super(context);
    }

    public void requestPkProcess(int songId, long robotId, boolean tmp, PkProcessCallback callback) {
        // The cast selects the ResponseListener overload. Without it, a PkProcessCallback argument
        // would resolve back to this same method and recurse without end.
        requestPkProcess(songId, robotId, tmp, (ResponseListener<PkProcessMsg>) callback);
    }

    public void requestPkProcess(int songId, long robotId, boolean tmp, ResponseListener<PkProcessMsg> callback) {
        ConfigKey configKey = KtvUrlConfigKeys.fakeMatchStartUrl;
        // Zero means "not set": songId and robotId are left out when 0, and tmp is sent as 1 only
        // when true. For example, (0, 55, true) sends robotId=55 and tmp=1 and no songId.
        if (songId != 0) {
            putParam("songId", Integer.valueOf(songId));
        }
        if (robotId != 0) {
            putParam("robotId", Long.valueOf(robotId));
        }
        if (tmp) {
            putParam("tmp", Integer.valueOf(1));
        }
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<PkProcessMsg>(PkProcessMsg.class) {
                    @Override
                    public void onSuccess(PkProcessMsg result, boolean fromCache) {
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public static boolean isProcessFinished(int status) {
        // True only for status 4; every other value, including 0 and negatives, counts as not
        // finished.
        return status == 4;
    }

    public interface PkProcessCallback extends ResponseListener<PkProcessMsg> { }
}
