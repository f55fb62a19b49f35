/*
 * Fetches the king PK chat configuration as a KingPkChatConfig. requestChatConfig resolves the URL
 * from the chat-config key with ConfigUrls.getUrlV, and the inherited requestWithCallback runs the
 * call with a handler that parses into KingPkChatConfig. Results and failures go straight to the
 * optional ChatConfigCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkChatConfig;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取聊天配置
 */
public class KingPkChatConfigRequest extends BaseProtocol {

    public KingPkChatConfigRequest(Context context) {
        super(context);
    }

    public void requestChatConfig(final ChatConfigCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.chatConfigUrl;
        String url = ConfigUrls.getUrlV(configUrlKey);
        // The callback is passed twice: once wrapped inside the handler, which null-checks it, and
        // once as the final argument to the base call.
        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingPkChatConfig>(KingPkChatConfig.class) {
            @Override
            public void onSuccess(KingPkChatConfig kingPkChatConfig, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(kingPkChatConfig);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                // The failure code, message and ProtocolError are forwarded exactly as received.
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    public interface ChatConfigCallback extends ResponseListener<KingPkChatConfig> {
    }

}
