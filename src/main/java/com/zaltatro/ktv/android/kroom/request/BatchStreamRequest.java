/*
 * Posts a batch stream lookup for a set of users in a room and hands the parsed BatchStreamResult
 * to the caller's listener, after tagging the result with the room id. fetchBatchStreams first
 * adds both id parameters to this request object. It then resolves the URL from batchStreamUrl and
 * sends the request through the base class's request2, using a handler that forwards success and
 * failure.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.BatchStreamResult;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class BatchStreamRequest extends BaseRoomRequest {

    public BatchStreamRequest(Context context) {
        super(context, 1);
    }

    public void fetchBatchStreams(final ResponseListener callback, String user_ids, final String roomIs) {
        // user_ids goes out exactly as the caller built it; no splitting or joining of ids happens
        // here.
        addParam("user_ids", (Object) user_ids);
        addParam("room_ids", (Object) roomIs);
        final ConfigKey urlKey = KtvUrlConfigKeys.batchStreamUrl;
        String url = ConfigUrls.getUrl(urlKey);
        super.request2(urlKey, url, new ResponseHandler<BatchStreamResult>(BatchStreamResult.class) {
            @Override
            public void onSuccess(BatchStreamResult result, boolean paramBoolean) {
                if (callback != null) {
                    // roomIs must parse as a long, or Long.valueOf throws NumberFormatException
                    // inside the success path; for example "1024" becomes 1024. The id is written
                    // only when a listener exists, so with a null callback the result is left
                    // untouched.
                    result.roomId = Long.valueOf(roomIs);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        });

    }

    @Override
    protected boolean needsCache() {
        return false;
    }


    public interface BatchStreamCallback extends ResponseListener<BatchStreamResult> {
    }
}
