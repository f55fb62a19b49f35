package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 作品的收听记录：作品、收听的种类（开始收听、有效收听）、进入播放的来源，推荐来源时带专题、
 * 子专题与评论 id。
 */
public class ListenStatReporter extends BaseProtocol {

    public ListenStatReporter(Context context) {
        super(context);
    }

    public void report(long opusId, int playTime, String hash, int type, int source, String specialId,
            String specialChildId, String cmtId, final ResponseListener<Boolean> callback) {
        putParam("opusId", opusId);
        putParam("playTime", playTime);
        putParam("opusHash", hash == null ? "" : hash);
        putParam("type", type);
        putParam("source", source);
        putParam("specialId", specialId == null ? "" : specialId);
        putParam("specialChildId", specialChildId == null ? "" : specialChildId);
        putParam("cmtId", cmtId == null ? "" : cmtId);
        ConfigKey key = KtvUrlConfigKeys.listenRecordV2Url;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean fromCache) {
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
