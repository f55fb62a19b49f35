package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.CoverOpusList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 翻唱页的推荐作品（热门作品推荐）：一页 pageSize 个，offset 与页码由调用方给
 */
public class OpusListProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(CoverOpusList list);

        void onFail(int code, String msg, ProtocolError protocolError);
    }

    public OpusListProtocol(Context context) {
        super(context);
    }

    public void request(long userId, int offset, int page, int pageSize, final Callback callback) {
        putParam("userId", userId);
        putParam("offset", offset);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvUrlConfigKeys.hotRecommendOpusUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<CoverOpusList>(CoverOpusList.class) {
            @Override
            public void onSuccess(CoverOpusList result, boolean fromCache) {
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
