package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 发现页的推荐作品：第 page 页（从 1 起），每页 pageSize 条。
 */
public class RecOpusProtocol extends BaseProtocol {

    public interface RecOpusCallback {
        void onSuccess(RecOpusList result);

        void onFail(int what, String msg, ProtocolError error);
    }

    public RecOpusProtocol(Context context) {
        super(context);
    }

    public void load(int pageSize, int page, final RecOpusCallback callback) {
        putParam("playerId", GlobalUser.getUserId());
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvConfigKeys.songRecommendOpusList;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<RecOpusList>(RecOpusList.class) {
            @Override
            public void onSuccess(RecOpusList result, boolean isCache) {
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
