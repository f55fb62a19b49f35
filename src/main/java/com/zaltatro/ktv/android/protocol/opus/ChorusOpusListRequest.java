package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.RelevantChorusOpus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 同名合唱（分页）：某人发起的一个合唱作品下，别人和他合唱的作品，page 从 1 开始，每页 pageSize 条。
 */
public class ChorusOpusListRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(RelevantChorusOpus list);

        void onError(int type, String msg, ProtocolError error);
    }

    public ChorusOpusListRequest(Context context) {
        super(context);
    }

    public void request(long playerId, long opusId, int page, int pageSize, final Callback callback) {
        putParam("playerId", playerId);
        putParam("opusId", opusId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvUrlConfigKeys.relevantChorusCdnUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<RelevantChorusOpus>(RelevantChorusOpus.class) {
            @Override
            public void onSuccess(RelevantChorusOpus result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onError(code, msg, error);
                }
            }
        });
    }
}
