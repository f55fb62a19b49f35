/*
 * Searches share topics by keyword through the searchTalkUrl endpoint and passes the
 * ShareTopicList, or the failure details, to a ShareTopicCallback. Neither caching nor error
 * silencing is overridden, so both follow the base protocol's defaults.
 */
package com.zaltatro.ktv.android.protocol.topic;

import android.content.Context;

import com.zaltatro.dto.sing.topic.ShareTopicList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class ShareTopicSearchRequest extends BaseProtocol {

    public ShareTopicSearchRequest(Context context) {
        super(context);
    }

    public void fetch(String keyword, final ShareTopicCallback callback) {

        // The keyword is sent as given; an empty or null keyword is not filtered out here.
        putParam("keyword", keyword);

        request(KtvUrlConfigKeys.searchTalkUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.searchTalkUrl),
                new ResponseHandler<ShareTopicList>(ShareTopicList.class) {

                    @Override
                    public void onSuccess(ShareTopicList data, boolean fromCache) {
                        // With a null callback, the search result is discarded.
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                });
    }

    /**
     * Only fixes the result type to ShareTopicList.
     */
    public interface ShareTopicCallback extends ResponseListener<ShareTopicList> {

    }

}
