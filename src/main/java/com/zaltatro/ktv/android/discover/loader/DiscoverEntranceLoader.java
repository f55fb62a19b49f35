package com.zaltatro.ktv.android.discover.loader;

import android.content.Context;

import com.zaltatro.dto.sing.discover.DiscoverEntranceList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.song.DiscoverEntranceRequest;

/**
 * 发现页的入口列表（DiscoverEntranceRequest 的同一接口与缓存）：load(true) 先读缓存，回调带 fromCache；
 * load(false) 取服务端的新列表。
 */
public class DiscoverEntranceLoader extends DiscoverEntranceRequest {

    public interface Callback {
        void onSuccess(DiscoverEntranceList list, boolean fromCache);

        void onFail(int statusCode, String desc, ProtocolError protocolError);
    }

    public DiscoverEntranceLoader(Context context) {
        super(context);
    }

    public void load(boolean cacheFirst, final Callback callback) {
        putParam("playerId", GlobalUser.getUserId());
        requestInternal(KtvUrlConfigKeys.mainEnterListUrl, ConfigUrls.getUrlL(KtvUrlConfigKeys.mainEnterListUrl),
                cacheFirst, new ResponseHandler<DiscoverEntranceList>(DiscoverEntranceList.class) {
                    @Override
                    public void onSuccess(DiscoverEntranceList result, boolean isCache) {
                        callback.onSuccess(result, isCache);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
