package com.zaltatro.ktv.android.protocol.video;

import android.support.v4.app.Fragment;

import com.zaltatro.dto.sing.video.VideoTopicList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 视频话题列表：按页请求最新话题，结果发给订阅的页面。
 */
public class VideoTopicListProtocol extends ResponsePublisher<VideoTopicList> {

    public VideoTopicListProtocol(Fragment fragment) {
        super(fragment);
    }

    /**
     * @param type 话题列表类型
     */
    public void load(int page, int pageSize, int type) {
        final Request request = new Request(fragment.getActivity(), page);
        request.putParam("page", page);
        request.putParam("pageSize", pageSize);
        request.putParam("type", type);
        request.fetch(new ResponseHandler<VideoTopicList>(VideoTopicList.class) {

            @Override
            public void onSuccess(VideoTopicList data, boolean fromCache) {
                if (isFragmentAlive()) {
                    publishData(data, ResponseData.TYPE_LOCAL);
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

        private final int page;

        Request(android.content.Context context, int page) {
            super(context);
            this.page = page;
        }

        @Override
        protected boolean needsCache() {
            // 只缓存第一页
            return page == 1;
        }

        void fetch(ResponseHandler<VideoTopicList> handler) {
            request(KtvUrlConfigKeys.videoNewestTalkListUrl,
                    ConfigUrls.getApiUrl(KtvUrlConfigKeys.videoNewestTalkListUrl), handler);
        }
    }
}
