/*
 * Submits an end-of-song result for a room by sending a level and two score strings to the
 * songScoreUrl address. The returned EndScoreRet, or the failure, goes to an EndScoreCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.EndScoreRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SubmitEndScore extends BaseRoomRequest {

    public SubmitEndScore(Context context) {
        super(context, 1);
    }

    /**
     * singerScore goes out as score and songScore as total_score, and the durationInMS value is
     * put under the key song_id. Level and scores are strings passed on without parsing, so their
     * format is whatever the caller supplies.
     */
    public void submitEndScore(String level, String singerScore, String songScore, long durationInMS, long roomId, final EndScoreCallback endScoreCallback) {
        putParam("room_id", roomId);
        putParam("level", level);
        putParam("score", singerScore);
        putParam("total_score", songScore);
        putParam("song_id", durationInMS);
        // With a null endScoreCallback the request still runs, but its outcome is ignored.
        super.request2(KtvUrlConfigKeys.songScoreUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.songScoreUrl),
                new ResponseHandler<EndScoreRet>(EndScoreRet.class) {
                    @Override
                    public void onSuccess(EndScoreRet result, boolean fromCache) {
                        if (endScoreCallback != null) {
                            endScoreCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (endScoreCallback != null) {
                            endScoreCallback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    public interface EndScoreCallback extends ResponseListener<EndScoreRet> {

    }
}
