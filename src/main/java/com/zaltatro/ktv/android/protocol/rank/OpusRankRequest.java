package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 点唱伴奏（歌曲 id 大于 1000000000 或带 scid）的作品热门榜：rankType 0 月榜，1 总榜，其他为周榜；
 * 结果的 type 为 0 时该伴奏没有这个榜。
 */
public class OpusRankRequest extends BaseProtocol {

    public interface OpusRankRequestCallback {
        void onSuccess(OpusRankInfo opusRankList);

        void onError(int errorCode, String errorMessage, ProtocolError protocolError);
    }

    public OpusRankRequest(Context context) {
        super(context);
    }

    public void request(long songId, String songHash, int rankType, long scid, final OpusRankRequestCallback callback) {
        putParam("songId", songId);
        putParam("hash", songHash == null ? "" : songHash);
        putParam("scid", scid);
        ConfigKey key = rankType == 0 ? KtvUrlConfigKeys.hotP2pOpusMonthListUrl
                : rankType == 1 ? KtvUrlConfigKeys.hotP2pOpusAllListUrl : KtvUrlConfigKeys.hotWeekListUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<OpusRankInfo>(OpusRankInfo.class) {
            @Override
            public void onSuccess(OpusRankInfo result, boolean fromCache) {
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
