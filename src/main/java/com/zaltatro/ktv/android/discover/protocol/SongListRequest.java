package com.zaltatro.ktv.android.discover.protocol;

import android.content.Context;

import com.zaltatro.dto.sing.match.MatchBestSongInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 每日金曲推荐(选手今日推荐): 按页取推荐作品。
 */
public class SongListRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(MatchBestSongInfoList songs);

        void onFail(int errorCode, String errorMsg, ProtocolError error);
    }

    public SongListRequest(Context context) {
        super(context);
    }

    /** cacheFirst: 先读缓存 */
    public void request(int pageSize, int page, boolean cacheFirst, final Callback callback) {
        putParam("pageSize", Integer.valueOf(pageSize));
        putParam("page", Integer.valueOf(page));
        super.requestInternal(KtvUrlConfigKeys.dayMvpRecommendListV2Url,
                ConfigUrls.getServiceUrl(KtvUrlConfigKeys.dayMvpRecommendListV2Url), cacheFirst,
                new ResponseHandler<MatchBestSongInfoList>(MatchBestSongInfoList.class) {
                    @Override
                    public void onSuccess(MatchBestSongInfoList result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
