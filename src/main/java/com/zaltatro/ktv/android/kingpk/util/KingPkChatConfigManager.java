/*
 * Fetches a KingPkChatConfig lazily and caches it in a process-wide singleton. loadChatConfig
 * answers at once from the cache when it is filled. Otherwise it starts a KingPkChatConfigRequest,
 * unless one is already in flight, and hands the result, or null on failure, to the caller's
 * callback. A failed load is not cached, so a later call tries again.
 */
package com.zaltatro.ktv.android.kingpk.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.dto.sing.kingpk.KingPkChatConfig;
import com.zaltatro.ktv.android.kingpk.request.KingPkChatConfigRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class KingPkChatConfigManager {
    private KingPkChatConfig chatConfig;

    private boolean loading = false;

    private KingPkChatConfigManager() {
    }

    public interface ChatConfigCallback {
        void onChatConfigLoaded(KingPkChatConfig dougeChatConfig);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and class
     * initialization guarantees a single instance.
     */
    private static class Holder {
        private static KingPkChatConfigManager instance = new KingPkChatConfigManager();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static KingPkChatConfigManager getInstance() {
        return Holder.instance;
    }

    /**
     * Request chat config.
     */
    public void requestChatConfig() {
        loadChatConfig(null);
    }

    /**
     * Load chat config.
     *
     * @param callback the callback
     */
    public void loadChatConfig(final ChatConfigCallback callback) {
        // Once a load has succeeded, every later call is answered synchronously from the cache
        // without a network request.
        if (chatConfig != null) {
            if (callback != null) {
                callback.onChatConfigLoaded(chatConfig);
            }
            return;
        }
        // A second call made while a request is pending returns here without invoking its
        // callback, so that caller gets no answer.
        if (loading) {
            return;
        }
        loading = true;
        KingPkChatConfigRequest request = new KingPkChatConfigRequest(KGCommonApplication.getContext());
        request.requestChatConfig(new KingPkChatConfigRequest.ChatConfigCallback() {
            @Override
            public void onSuccess(KingPkChatConfig kingPkChatConfig) {
                chatConfig = kingPkChatConfig;
                if (callback != null) {
                    callback.onChatConfigLoaded(chatConfig);
                }
                // The flag is cleared only after the callback returns, so a loadChatConfig call
                // made from inside the callback sees the cache filled and is answered from it.
                loading = false;
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onChatConfigLoaded(null);
                }
                loading = false;
            }
        });
    }
}
