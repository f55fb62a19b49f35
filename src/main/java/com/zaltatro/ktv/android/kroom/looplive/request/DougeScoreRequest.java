/*
 * Posts a score and a total score for one k_pk_id and mic_seq_id in a room, and returns the
 * DougeScore the server replies with. Unlike the LegacyRoomRequest classes here, it extends
 * SignedProtocol directly and resolves its URL with ConfigUrls.getApiUrl instead of getBaseUrl. It
 * also sends with plain request, so the listener reaches the caller only through the handler.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class DougeScoreRequest extends SignedProtocol {
    public DougeScoreRequest(Context context) {
        super(context);
    }

    /**
     * kpkId goes out under the key k_pk_id. score is added before mic_seq_id, which differs from
     * the argument order. No range check ties score to totalScore: a call with score 120 and
     * totalScore 100 sends both values as given.
     */
    public void requestDougeScore(long roomId, long kpkId, long micSeqId, int score,int totalScore, DougeScoreListener listener) {
        addParams("room_id", roomId);
        addParams("k_pk_id", kpkId);
        addParams("score", score);
        addParams("mic_seq_id", micSeqId);
        addParams("total_score", totalScore);
        ConfigKey configKey = KtvUrlConfigKeys.KROOM_DOUGE_SCORE;
        super.request(configKey,ConfigUrls.getApiUrl(configKey),new ResponseHandler<DougeScore>(DougeScore.class){

            @Override
            public void onSuccess(DougeScore result, boolean checkData) {
                // With a null listener the response is parsed and then discarded. checkData is not
                // forwarded.
                if(listener != null){
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code,String msg,ProtocolError protocolError){
                if(listener != null){
                    listener.onFailure(code,msg,protocolError);
                }
            }
        });
    }

    /**
     * Marker interface binding ResponseListener to DougeScore.
     */
    public interface DougeScoreListener extends ResponseListener<DougeScore> {
    }
}
