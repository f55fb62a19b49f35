package com.zaltatro.ktv.android.protocol.topic;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 视频话题的详情与它的热门视频，按页取（lastVideoId 为上一页最后一个视频，0 为第一页），结果发给订阅的页面。
 */
public class TopicDetailModel extends ResponsePublisher<VideoTopicInfo> {

    public TopicDetailModel(Fragment fragment) {
        super(fragment);
    }

    public void load(int talkId, long lastVideoId, int pageSize) {
        Request request = new Request(fragment.getActivity(), lastVideoId == 0);
        request.putParam("talkId", talkId);
        request.putParam("videoId", lastVideoId);
        request.putParam("pageSize", pageSize);
        request.fetch(new ResponseHandler<VideoTopicInfo>(VideoTopicInfo.class) {

            @Override
            public void onSuccess(VideoTopicInfo data, boolean fromCache) {
                if (isFragmentAlive()) {
                    publishData(data, fromCache ? ResponseData.TYPE_REMOTE : ResponseData.TYPE_LOCAL);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (isFragmentAlive()) {
                    publishRequest(errorCode, errorMessage, error);
                }
            }
        });
    }

    private static class Request extends BaseProtocol {

        private final boolean firstPage;

        Request(Context context, boolean firstPage) {
            super(context);
            this.firstPage = firstPage;
        }

        @Override
        protected boolean needsCache() {
            // 只缓存第一页
            return firstPage;
        }

        void fetch(ResponseHandler<VideoTopicInfo> handler) {
            request(KtvUrlConfigKeys.talkHotVideoV02Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.talkHotVideoV02Url), handler);
        }
    }
}
