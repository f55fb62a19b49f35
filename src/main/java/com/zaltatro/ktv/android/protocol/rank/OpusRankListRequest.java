package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.HostOpus;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;

/**
 * 歌曲的作品热门榜：rankType 0 月榜，1 总榜。同一个请求再取时网络失败，给上次取到的列表并以
 * isCache 为 true 告诉调用方（由它提示服务出错）。
 */
public class OpusRankListRequest extends BaseProtocol {

    public interface OpusRankListCallback {
        void onSuccess(List<HostOpus> beans, boolean isCache);

        void onError(int errorCode, String errorMessage, ProtocolError protocolError);
    }

    private List<HostOpus> lastList;

    public OpusRankListRequest(Context context) {
        super(context);
    }

    public void request(long songId, String songHash, int rankType, final OpusRankListCallback callback) {
        putParam("songId", songId);
        putParam("hash", songHash == null ? "" : songHash);
        ConfigKey key = rankType == 0 ? KtvUrlConfigKeys.hotOpusMonthListUrl : KtvUrlConfigKeys.hotOpusAllListUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<OpusRankInfo>(OpusRankInfo.class) {
            @Override
            public void onSuccess(OpusRankInfo result, boolean fromCache) {
                lastList = result == null ? null : result.getOpusRank();
                if (callback != null) {
                    callback.onSuccess(lastList, false);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback == null) {
                    return;
                }
                if (lastList != null) {
                    callback.onSuccess(lastList, true);
                } else {
                    callback.onError(code, msg, error);
                }
            }
        });
    }
}
