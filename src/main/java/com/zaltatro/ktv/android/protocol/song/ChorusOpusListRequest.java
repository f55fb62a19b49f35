package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.ChorusOpusInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 合唱作品列表：热门合唱（hot_chorus），或一个用户合唱过的歌（get_my_chorus_list），按页取
 */
public class ChorusOpusListRequest extends BaseProtocol {

    public interface ChorusOpusListCallback extends ResponseListener<ChorusOpusInfoList> {
    }

    public ChorusOpusListRequest(Context context) {
        super(context);
    }

    public void requestHot(int page, int pageSize, ChorusOpusListCallback callback) {
        putParam("page", page);
        putParam("pageSize", pageSize);
        request(KtvUrlConfigKeys.hotChorusUrl, callback);
    }

    public void requestMine(long playerId, int page, int pageSize, ChorusOpusListCallback callback) {
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        request(KtvUrlConfigKeys.myChorusListUrl, callback);
    }

    private void request(ConfigKey key, final ChorusOpusListCallback callback) {
        super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
                new ResponseHandler<ChorusOpusInfoList>(ChorusOpusInfoList.class) {
                    @Override
                    public void onSuccess(ChorusOpusInfoList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }
}
