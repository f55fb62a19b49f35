/*
 * Fetches a short ranking for a player, sized by the caller, and passes the parsed LiveRankInfo to
 * one listener. requestPlayerRank puts the player id and size, then calls requestWithCallback with
 * a forwarding handler and the listener. needsCache and isSilentError both return true for every
 * request. Unlike LiveRankProtocol, a cached reply is forwarded without any toast.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LiveRankInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 直播个人头像排行榜
 */

public class PlayerRankProtocol extends BaseProtocol {


    public PlayerRankProtocol(Context context) {
        super(context);
    }

    public void requestPlayerRank(long playerId, int size, final PlayerRankCallback l)
    {
        putParam("playerId", playerId);
        // size is sent as given, with no range check here.
        putParam("size", size);

        super.requestWithCallback(KtvUrlConfigKeys.liveMainRankUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.liveMainRankUrl), new ResponseHandler<LiveRankInfo>(LiveRankInfo.class)
        {
            @Override
            public void onSuccess(LiveRankInfo data, boolean isCache)
            {
                // isCache is ignored, so cached and fresh lists reach the listener the same way.
                if (l != null)
                {
                    l.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError)
            {
                if (l != null)
                {
                    l.onFailure(errorCode, errorMsg, protocolError);
                }
            }
        }, l);
    }


    /**
     * 是否缓存
     */
    @Override
    protected boolean needsCache()
    {
        // Returns true for every call, whatever the playerId or size.
        return true;
    }

    @Override
    protected boolean isSilentError()
    {
        return true;
    }

    /**
     * 回调接口
     *
     *
     */
    public interface PlayerRankCallback extends ResponseListener<LiveRankInfo>
    {

    }
}
