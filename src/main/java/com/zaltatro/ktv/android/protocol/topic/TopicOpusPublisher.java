/*
 * Links TopicHotOpusRequest to a fragment's ResponsePublisher. Each load fetches one page of hot
 * works for a topic and publishes either the data, with a response type chosen from the cache
 * flag, or the failure. A single request object, made from the fragment's activity, serves all
 * loads.
 */
package com.zaltatro.ktv.android.protocol.topic;

import com.zaltatro.dto.sing.topic.TopicOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class TopicOpusPublisher extends ResponsePublisher<TopicOpusInfo> {

    private TopicHotOpusRequest request;

    public TopicOpusPublisher(KtvBaseFragment mFragment) {
        super(mFragment);
        request = new TopicHotOpusRequest(mFragment.getActivity());
    }

    public void loadHotOpus(int talkId, int page, int pageSize) {
        TopicHotOpusRequest.TopicHotOpusCallback callback = new TopicHotOpusRequest.TopicHotOpusCallback() {

            @Override
            public void onSuccess(TopicOpusInfo data, boolean fromCache) {
                // The cache flag picks the type: cached data is published as TYPE_REMOTE, and data
                // not from the cache as TYPE_LOCAL.
                if (fromCache) {
                    publishData(data, ResponseData.TYPE_REMOTE);
                } else {
                    publishData(data, ResponseData.TYPE_LOCAL);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                // Failures from the request are forwarded to the publisher unchanged.
                publishRequest(errorCode, errorMessage, error);
            }

        };
        request.fetch(talkId, page, pageSize, callback);

    }

}
