package com.zaltatro.ktv.android.protocol.video;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 举报别人的一个视频（视频举报地址 ktv.video.url.report）：举报人、视频和视频的作者。
 */
public class ReportVideoProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<Object> {
    }

    public ReportVideoProtocol(Context context) {
        super(context);
    }

    public void report(long playerId, int videoId, long ownerId, final Callback callback) {
        putParam("playerId", playerId);
        putParam("videoId", videoId);
        putParam("reportedPlayerId", ownerId);
        ConfigKey key = KtvConfigKeys.videoReport;
        super.request2(key, ConfigUrls.getApiUrl(key), new ResponseHandler<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }
}
