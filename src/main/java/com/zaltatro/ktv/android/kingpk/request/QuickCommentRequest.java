/*
 * Fetches the list of quick comment phrases. No parameters are added, and the endpoint comes from
 * the quick-comments config key. The response or the failure goes straight to the listener. Both
 * overrides return true, as they do for the other list fetches.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.QuickCommentList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 快捷评论语协议
 */
public class QuickCommentRequest extends BaseProtocol {

    public interface QuickCommentCallback extends ResponseListener<QuickCommentList> {
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public QuickCommentRequest(Context context) {
        super(context);
    }

    /**
     * The handler checks the callback for null on both the success and the failure path before
     * calling it.
     */
    public void fetchQuickComments(final QuickCommentCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.quickCommentsUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        super.requestWithCallback(configKey, url, new ResponseHandler<QuickCommentList>(QuickCommentList.class) {

            @Override
            public void onSuccess(QuickCommentList response, boolean isFromCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                if (callback != null) {
                    callback.onFailure(failCode, errMsg, errType);
                }
            }
        }, callback);
    }

}
