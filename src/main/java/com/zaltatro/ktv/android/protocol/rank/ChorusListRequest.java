package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.ChorusRanking;
import com.zaltatro.dto.sing.rank.SGetChorusRankingList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;

/**
 * 同名合唱：一首歌（id 与 hash）的合唱作品列表。同一个请求再取时网络失败，给上次取到的列表并以
 * isError 为 true 告诉调用方（由它提示服务出错）。
 */
public class ChorusListRequest extends BaseProtocol {

    public interface ChorusListCallback {
        void onSuccess(List<ChorusRanking> rankings, boolean isError);

        void onFail(int statusCode, String reasonPhrase, ProtocolError error);
    }

    private List<ChorusRanking> lastList;

    private String lastListKey;

    public ChorusListRequest(Context context) {
        super(context);
    }

    public void request(long songId, String songHash, final ChorusListCallback callback) {
        putParam("songId", songId);
        putParam("hash", songHash == null ? "" : songHash);
        final String listKey = songId + "/" + (songHash == null ? "" : songHash);
        ConfigKey key = KtvUrlConfigKeys.relevantChorusUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SGetChorusRankingList>(SGetChorusRankingList.class) {
            @Override
            public void onSuccess(SGetChorusRankingList result, boolean fromCache) {
                List<ChorusRanking> list = result == null ? null : result.getOpusRank();
                lastList = list;
                lastListKey = listKey;
                if (callback != null) {
                    callback.onSuccess(list, false);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback == null) {
                    return;
                }
                if (lastList != null && listKey.equals(lastListKey)) {
                    callback.onSuccess(lastList, true);
                } else {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
