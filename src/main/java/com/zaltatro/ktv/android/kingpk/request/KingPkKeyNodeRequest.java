/*
 * Reports a PK key node, optionally with a score, and keeps the last server or network error code
 * for the caller to read afterwards. sendKeyNode picks one of two report endpoints depending on
 * whether KingPkHelper reports an active PK. It adds pkId, round and node, plus score, extra, race
 * id and round id when they apply. It then clears both error fields and sends with a handler whose
 * onFailureCode captures the codes. The fields belong to the instance and are overwritten on every
 * call, so read them only after that call's failure has been delivered.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * PK KeyNode 上报
 */
public class KingPkKeyNodeRequest extends BaseProtocol {
    /**
     * Server error code from the last failed report. The 1000000 offset is removed for ignorable
     * codes, and the value is 0 when nothing was captured.
     */
    private int serverErrorCode;
    /**
     * Network code from the last failed report, or 0 when nothing was captured.
     */
    private int networkErrorCode;

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public int getNetworkErrorCode() {
        return networkErrorCode;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public interface KingPkKeyNodeCallback extends ResponseListener<KingPkKeyNodeResponse> {

    }

    public KingPkKeyNodeRequest(Context context) {
        super(context);
    }

    /**
     * Convenience overload that passes an empty extra string, which then goes through the isEmpty
     * check before it can be added.
     */
    public void sendKeyNode(final long pkId, final int round, final int keyNode, final float score,
            final KingPkKeyNodeCallback callback) {
        sendKeyNode(pkId, round, keyNode, score, "", callback);
    }

    /**
     * Lets callers change this instance's HTTP timeout. Nothing happens when httpClient is null.
     */
    public void setTimeout(int time) {
        if(null != this.httpClient){
            this.httpClient.setTimeout(time);
        }
    }

    public void sendKeyNode(final long pkId, final int roundIndex, final int keyNode, float score, String extra,
            final KingPkKeyNodeCallback callback) {
        ConfigKey configKey;
        // With no active PK the plain key-node endpoint is used. When a PK is active, the
        // reward-PK endpoint is used instead.
        if (!KingPkHelper.hasActivePk()) {
            configKey = KtvConfigKeys.kingsPkKeyNodeReport;
        } else {
            configKey = KtvConfigKeys.kingsRewardPkKeyNodeReport;
        }
        putParam("pkId", pkId);
        putParam("roundIndex", roundIndex);
        putParam("keyNode", keyNode);
        // A score is sent only for nodes 2 and 34, and it is clamped at 0. For example, a score of
        // -3.5 on node 2 is sent as 0.0, while any score on node 1 is dropped.
        if (keyNode == 2 || keyNode == 34) {
            if (score < 0.0f) {
                score = 0.0f;
            }
            putParam("score", score);
        }
        if (!StringUtils.isEmpty(extra)) {
            putParam("extra", (Object) extra);
        }

        if (PkConfigStore.getInstance().getUserId() > 0) {
            putParam("raceId", PkConfigStore.getInstance().getUserId());
        }

        if (PkConfigStore.getInstance().getRoundId() > 0) {
            putParam("roundId", PkConfigStore.getInstance().getRoundId());
        }

        // Both codes are cleared before sending, so a value left over from an earlier call on this
        // instance is not mistaken for this call's error.
        serverErrorCode = 0;
        networkErrorCode = 0;

        String url = ConfigUrls.getApiUrl(configKey);

        ResponseHandler<KingPkKeyNodeResponse> responseHandler = new ResponseHandler<KingPkKeyNodeResponse>(
                KingPkKeyNodeResponse.class) {
            @Override
            public void onSuccess(KingPkKeyNodeResponse response, boolean isFromCache) {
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

            @Override
            public void onFailureCode(int failCode, String errMsg, ProtocolError errType, int serverCode) {
                // Only failCode -14 is examined. An ignorable server code has the 1000000 offset
                // subtracted, so 1000123 would be stored as 123 if it is ignorable. Any other
                // server code except 200, 206 and 0 is stored unchanged. For a network error,
                // serverCode is stored directly.
                if (failCode == -14) {
                    if (errType == ProtocolError.server) {
                        // 去掉 1000000 的偏移
                        if (KingPkHelper.isIgnorableErrorCode(serverCode)) {
                            serverErrorCode = serverCode - 1000000;
                        } else if (serverCode != 200 && serverCode != 206 && serverCode != 0) {
                            serverErrorCode = serverCode;
                        }
                    } else if (errType == ProtocolError.network) {
                        networkErrorCode = serverCode;
                    }
                }
                // Calling super after the codes are captured keeps whatever the base handler does
                // with the failure.
                super.onFailureCode(failCode, errMsg, errType, serverCode);
            }
        };
        // setStatusCode(1) is applied before requestWithCallback, so the handler is already
        // configured when the request goes out.
        responseHandler.setStatusCode(1);

        super.requestWithCallback(configKey, url, responseHandler, callback);
    }

}
