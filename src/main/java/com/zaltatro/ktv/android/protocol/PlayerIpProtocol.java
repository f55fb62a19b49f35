/*
 * Looks up the IP record of a player by id through a signed request to the opusPlayerIpShow
 * endpoint. loadPlayerIp adds the id as playerId and calls request2 with a PlayerIp handler. The
 * handler forwards the decoded result or the failure to a PlayerIpCallback and drops the cache
 * flag.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.PlayerIp;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 获取用户播放ip地址
 *
 */
public class PlayerIpProtocol extends SignedProtocol {

    public PlayerIpProtocol(Context context) {
        super(context);
    }

    public void loadPlayerIp(final long pid, final PlayerIpCallback callback) {
        // The id goes into the shared parameters, so it must be added before request2 for the
        // request to carry it.
        putParam("playerId", pid);

        ConfigKey key = KtvConfigKeys.opusPlayerIpShow;
        super.request2(key, ConfigUrls.getUrlU(key), new ResponseHandler<PlayerIp>(PlayerIp.class) {

            @Override
            public void onSuccess(PlayerIp ip, boolean formCache) {
                // With a null callback both outcomes do nothing.
                if (callback != null) {
                    callback.onSuccess(ip);
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(statusCode, errMsg, error);
                }
            }
        });
    }

    public interface PlayerIpCallback extends ResponseListener<PlayerIp> {

    }
}
