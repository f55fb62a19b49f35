package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.SGetChorusRankingList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 歌曲的合唱榜（榜单服务）：按歌曲 id、hash 和 scid 取，type 为 0 时该伴奏没有榜单
 */
public class ChorusRankingRequest extends BaseProtocol {

    public interface RankingCallback {
        void onSuccess(SGetChorusRankingList result);

        void onFail(int statusCode, String reasonPhrase, ProtocolError error);
    }

    public ChorusRankingRequest(Context context) {
        super(context);
    }

    public void request(long songId, String songHash, long scid, final RankingCallback callback) {
        putParam("songId", songId);
        putParam("hash", songHash == null ? "" : songHash);
        putParam("scid", scid);
        ConfigKey key = KtvUrlConfigKeys.chorusOpusListUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SGetChorusRankingList>(SGetChorusRankingList.class) {
            @Override
            public void onSuccess(SGetChorusRankingList result, boolean fromCache) {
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
