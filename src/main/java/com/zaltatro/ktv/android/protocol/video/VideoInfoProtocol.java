package com.zaltatro.ktv.android.protocol.video;

import android.content.Context;

import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.HashMap;

/**
 * 一个视频的信息，读成 VideoInfo：请求走 protocol.opus.VideoInfoProtocol（视频信息地址），把它答的字段表转成实体。
 */
public class VideoInfoProtocol {

    public interface VideoInfoCallback extends ResponseListener<VideoInfo> {
    }

    private final Context context;

    public VideoInfoProtocol(Context context) {
        this.context = context;
    }

    /** 答案没有视频（空或读不出）时按失败回调，消息为空。 */
    public void request(int videoId, final VideoInfoCallback callback) {
        new com.zaltatro.ktv.android.protocol.opus.VideoInfoProtocol(context).queryVideoInfo(videoId,
                new com.zaltatro.ktv.android.protocol.opus.VideoInfoProtocol.VideoInfoCallback() {
                    @Override
                    public void onSuccess(HashMap result) {
                        VideoInfo video = result == null ? null : JsonUtils.fromJson(JsonUtils.toJson(result), VideoInfo.class);
                        if (callback == null) {
                            return;
                        }
                        if (video != null) {
                            callback.onSuccess(video);
                        } else {
                            callback.onFailure(0, "", null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, reason, error);
                        }
                    }
                });
    }
}
