package com.zaltatro.ktv.android.protocol.lyric;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.video.SongLyricSegmentInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * The chorus segment of a song (by id and hash) that the short-video recorder records by default.
 */
public class LyricSegmentProtocol extends BaseProtocol {

    public LyricSegmentProtocol(Context context) {
        super(context);
    }

    public void request(int songId, String songHash, final Callback callback) {
        addParam("songId", songId);
        addParam("songHash", songHash);
        ConfigKey configKey = KtvUrlConfigKeys.dalvatecLyricSegmentUrl;
        super.request(configKey, ConfigUrls.getUrl(configKey), new ResponseHandler(SongLyricSegmentInfo.class) {
            @Override
            public void onSuccess(Object entity, boolean outer) {
                if (callback != null) {
                    callback.onSuccess((SongLyricSegmentInfo) entity);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError serverError) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg, serverError);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(SongLyricSegmentInfo info);

        void onFail(int code, String msg, ProtocolError error);
    }
}
