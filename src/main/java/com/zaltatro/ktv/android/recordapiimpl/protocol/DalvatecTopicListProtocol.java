/*
 * Fetches one page of the topic list and hands the parsed TopicList, or the error, to a caller's
 * callback. request adds the paging parameters, resolves the URL from a config key and sends it
 * through BaseProtocol. Its response handler forwards each outcome, and a null callback makes both
 * outcomes no-ops.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class DalvatecTopicListProtocol extends BaseProtocol {

    public DalvatecTopicListProtocol(Context context) {
        super(context);
    }

    /**
     * withHotVideo is always sent as 0. The cast in onSuccess relies on the handler being built
     * for TopicList.class.
     */
    public void request(int page, int pageSize, final Callback callback) {
        addParam("page", page);
        addParam("pageSize", pageSize);
        addParam("withHotVideo", 0);

        ConfigKey configKey = KtvUrlConfigKeys.dalvatecTopicListUrl;
        String url = ConfigUrls.getUrl(configKey);
        super.request(configKey, url, new ResponseHandler(
                TopicList.class) {
            @Override
            public void onSuccess(Object entity, boolean outer) {
                success((TopicList) entity, outer);
            }

            public void success(TopicList entity, boolean outer) {
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg,
                                     ProtocolError serverError) {
                if (callback != null) {
                    callback.onFailure(errCode, errMsg, serverError);
                }
            }
        });
    }


    /**
     * Callers implement this to receive the TopicList, or the error code, message and
     * ProtocolError.
     */
    public interface Callback extends ResponseListener<TopicList> {

    }

}
