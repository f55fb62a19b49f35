package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 作品播放页的作品信息：作品本身、演唱者、评论/点赞/礼物数等（fromType 为进入播放页的入口）。
 */
public class OpusInfoRequest extends BaseProtocol {

    public interface OpusInfoCallback {
        void onSuccess(SGetOpusInfo_V3 result);

        void onFail(int errCode, String msg, ProtocolError error);
    }

    public OpusInfoRequest(Context context) {
        super(context);
    }

    public void request(long opusId, int fromType, final OpusInfoCallback callback) {
        putParam("opusId", opusId);
        putParam("fromType", fromType);
        ConfigKey key = KtvUrlConfigKeys.opusInfoV04Url;
        super.request(key, ConfigUrls.getApiUrl(key),
                new ResponseHandler<SGetOpusInfo_V3>(SGetOpusInfo_V3.class) {
                    @Override
                    public void onSuccess(SGetOpusInfo_V3 result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFail(code, msg, error);
                        }
                    }
                });
    }
}
