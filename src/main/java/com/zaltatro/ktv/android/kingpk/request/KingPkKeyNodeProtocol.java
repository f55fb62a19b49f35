/*
 * Reports a key node event for a pk session and passes the parsed IsSuccessResponse to a
 * Callback2. reportKeyNode always sends pkId and keyNode and adds extra only when it has content.
 * It then requests the URL for the kingsPkInviteReply key and forwards success or failure
 * unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkKeyNodeProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<IsSuccessResponse> {

    }

    public KingPkKeyNodeProtocol(Context context) {
        super(context);
    }

    /**
     * @param pkId
     * @param keyNode
     * @param extra 为空时不上报
     * @param callback
     */
    public void reportKeyNode(long pkId, int keyNode, String extra, final Callback2 callback) {
        // The same key is used for URL lookup and for requestWithCallback.
        ConfigKey key = KtvConfigKeys.kingsPkInviteReply;
        putParam("pkId", pkId);
        putParam("keyNode", keyNode);
        // The emptiness test decides whether the parameter exists at all. For example, extra=""
        // sends only pkId and keyNode, while extra="abc" adds extra=abc. The values of pkId and
        // keyNode are not checked.
        if (!StringUtils.isEmpty(extra)) {
            putParam("extra", (Object) extra);
        }
        String url = ConfigUrls.getApiUrl(key);
        // Neither cache state nor a null callback changes the flow; with no callback the result is
        // discarded.
        ResponseHandler<IsSuccessResponse> handler = new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {

            @Override
            public void onSuccess(IsSuccessResponse observable, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }
}
