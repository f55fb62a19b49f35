package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.PraiseInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 赞过作品的人，按赞的时间倒序，一页 pageSize 个：time 为上一页最后一个赞的时间（0 为第一页）。
 */
public class PraiseListProtocol extends BaseProtocol {

    public interface PraiseListCallback {
        void onSuccess(List<PraiseInfo> praiseList);

        void onFail(int errorCode, String errorMessage, ProtocolError error);
    }

    public PraiseListProtocol(Context context) {
        super(context);
    }

    public void request(long opusId, long time, int pageSize, final PraiseListCallback callback) {
        putParam("opusId", opusId);
        putParam("time", time);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvConfigKeys.opusPraiseList;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<PraiseInfo[]>(PraiseInfo[].class) {
            @Override
            public void onSuccess(PraiseInfo[] result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result == null ? new ArrayList<PraiseInfo>()
                            : new ArrayList<PraiseInfo>(Arrays.asList(result)));
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
