package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.OpusRankInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 热门作品总榜（发现页），按页请求；结果经 subscribe 发给页面：缓存为 TYPE_LOCAL，网络为 TYPE_REMOTE，
 * 失败为 TYPE_FAILED
 */
public class HotOpusRankProtocol extends ResponsePublisher<OpusRankInfo> {

    public HotOpusRankProtocol(Fragment fragment) {
        super(fragment);
    }

    public void loadOpusRank(int page, int pageSize) {
        Context context = fragment != null && fragment.getActivity() != null ? fragment.getActivity()
                : KGCommonApplication.getContext();
        new HotOpusListRequest(context).load(page, pageSize, new ResponseHandler<OpusRankInfo>(OpusRankInfo.class) {
            @Override
            public void onSuccess(OpusRankInfo result, boolean isCache) {
                publishData(result, isCache ? ResponseData.TYPE_LOCAL : ResponseData.TYPE_REMOTE);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                publishRequest(code, reason, error);
            }
        });
    }

    private static class HotOpusListRequest extends BaseProtocol {

        HotOpusListRequest(Context context) {
            super(context);
        }

        void load(int page, int pageSize, ResponseHandler<OpusRankInfo> handler) {
            putParam("page", page);
            putParam("pageSize", pageSize);
            ConfigKey key = KtvUrlConfigKeys.hotOpusAllListUrl;
            request(key, ConfigUrls.getUrlF(key), handler);
        }
    }
}
