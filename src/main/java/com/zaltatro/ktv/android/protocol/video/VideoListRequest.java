package com.zaltatro.ktv.android.protocol.video;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 一个用户发布的视频，按页取（page 从 1 开始），个人主页的视频页用。
 */
public class VideoListRequest extends BaseProtocol {

    public interface ResultListener {
        void onSuccess(VideoList videoList);

        void onFail(int errorCode, String errorMessage, ProtocolError errEnum);
    }

    public VideoListRequest(Context context) {
        super(context);
    }

    public void load(long playerId, int page, int pageSize, final ResultListener listener) {
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvUrlConfigKeys.myVideoListUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<VideoList>(VideoList.class) {
            @Override
            public void onSuccess(VideoList result, boolean fromCache) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (listener != null) {
                    listener.onFail(code, msg, error);
                }
            }
        });
    }
}
