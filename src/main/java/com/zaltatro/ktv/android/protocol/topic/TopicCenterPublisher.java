/*
 * Links TopicCenterRequest to a fragment's ResponsePublisher. Each load fetches one page of the
 * topic center list and publishes either the data, as local data, or the failure details. One
 * request object, built from the fragment's activity, is reused for every load.
 */
package com.zaltatro.ktv.android.protocol.topic;

import com.zaltatro.dto.sing.topic.TopicCenterList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class TopicCenterPublisher extends ResponsePublisher<TopicCenterList> {

    private TopicCenterRequest request;

    public TopicCenterPublisher(KtvBaseFragment mFragment) {
        super(mFragment);
        request = new TopicCenterRequest(mFragment.getActivity());
    }

    public void loadTopicCenter(int page, int pageSize) {
        TopicCenterRequest.TopicCenterCallback callback = new TopicCenterRequest.TopicCenterCallback() {

            @Override
            public void onSuccess(TopicCenterList data) {
                // Published as TYPE_LOCAL whatever the source; the cache flag travels on the data
                // itself, set by TopicCenterRequest before this runs.
                publishData(data, ResponseData.TYPE_LOCAL);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                publishRequest(errorCode, errorMessage, error);
            }
        };
        request.fetch(page, pageSize, callback);
    }

}
