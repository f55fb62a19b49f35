/*
 * Sends a signed request asking the server to handle an underage refund for one player, and passes
 * the parsed AskUnderageRefund result to a caller's listener. The instance method stages the
 * player id, resolves the endpoint from its config key and hands both to requestWithCallback
 * together with a handler that forwards to the listener. The static helper wraps this so a caller
 * only supplies a Runnable, which runs once the request finishes, whatever the outcome.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.AskUnderageRefund;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

import java.lang.ref.WeakReference;

public class AskUnderageRefundProtocol extends SignedProtocol {

    public AskUnderageRefundProtocol(Context context) {
        super(context);
    }

    /**
     * The fromCache flag the handler receives is dropped, so callback cannot tell cached data from
     * fresh; a null callback is allowed and simply receives nothing.
     */
    public void askUnderageRefund(long playerId, final AskUnderageRefundCallback callback) {

        ConfigKey key = KtvUrlConfigKeys.withdrawAskUnderageRefundUrl;
        String url = ConfigUrls.getUrlI(key);

        putParam("playerId", playerId);

        requestWithCallback(key, url, new ResponseHandler<AskUnderageRefund>(AskUnderageRefund.class) {
            @Override
            public void onSuccess(AskUnderageRefund data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    /**
     * 让外层可以便捷调用
     */
    public static void askUnderageRefundAndRun(long playerId, Runnable runnable) {
        // Only a weak reference is kept, so the caller must hold the Runnable strongly until the
        // response arrives; if it is collected first, runTarget finds null and nothing runs.
        final WeakReference<Runnable> runnableRef = new WeakReference<>(runnable);
        new AskUnderageRefundProtocol(null).askUnderageRefund(playerId, new AskUnderageRefundCallback() {
            @Override
            public void onSuccess(AskUnderageRefund data) {
                runTarget();
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                runTarget();
            }

            // Success and failure both end here, so the Runnable runs at most once per request.
            private void runTarget() {
                // 无论成功与否都继续执行
                Runnable run = runnableRef.get();
                if (run != null) {
                    run.run();
                }
            }
        });
    }

    /**
     * Adds nothing to ResponseListener; it only fixes the result type to AskUnderageRefund.
     */
    public interface AskUnderageRefundCallback extends ResponseListener<AskUnderageRefund> {
    }
}
