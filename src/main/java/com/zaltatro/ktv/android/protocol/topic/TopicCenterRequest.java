/*
 * Fetches a page of the newest topics from newestTalkListUrl for a TopicCenterCallback, caching
 * only the first page and marking errors silent. The callback's onSuccess takes only the data, so
 * on success the cache flag is written onto the returned TopicCenterList before it is handed over.
 */
package com.zaltatro.ktv.android.protocol.topic;

import android.content.Context;

import com.zaltatro.dto.sing.topic.TopicCenterList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TopicCenterRequest extends BaseProtocol {

    /**
     * Page of the latest fetch, read by needsCache; it is 0 before any fetch, which turns caching
     * off.
     */
    private int page;

    @Override
    protected boolean needsCache() {
        // Page 1 gives true; page 2 or any later page gives false.
        return page == 1;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public TopicCenterRequest(Context context) {
        super(context);
    }

    public void fetch(int page, int pageSize, final TopicCenterCallback callback) {

        putParam("page", page);
        putParam("pageSize", pageSize);
        // Set before the request call so needsCache reflects the page of this call.
        this.page = page;

        request(KtvUrlConfigKeys.newestTalkListUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.newestTalkListUrl),
                new ResponseHandler<TopicCenterList>(TopicCenterList.class) {

                    @Override
                    public void onSuccess(TopicCenterList data, boolean fromCache) {
                        if (callback != null) {
                            // Done only when a callback exists; it is how listeners learn whether
                            // this page came from the cache.
                            data.setFromCache(fromCache);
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

    public interface TopicCenterCallback extends ResponseListener<TopicCenterList> {

    }

}
