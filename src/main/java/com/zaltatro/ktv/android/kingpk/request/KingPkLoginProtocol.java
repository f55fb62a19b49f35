/*
 * Builds and sends the King PK login request. The endpoint depends on whether KingPkHelper reports
 * an active PK: in that case the reward login URL is used and a raceId is added. Optional
 * parameters are added only when they are positive or non-empty. The typed LoginCallback overload
 * funnels into the ResponseListener overload, which forwards the LoginKingPk reply to the
 * listener.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.LoginKingPk;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KingPkLoginProtocol extends BaseProtocol {
    public KingPkLoginProtocol(Context context) {
        super(context);
    }

    @Override
    protected String getMid() {
        return DeviceUtils.getDeviceId(context);
    }

    public void requestLoginKingPk(int type, long pkId, String songIds, int useProtectCard, long invitePkId, long roundId, String extra, ResponseListener<LoginKingPk> listener) {
        boolean isPkIng = KingPkHelper.hasActivePk();
        ConfigKey key;
        if (isPkIng) {
            key = KtvUrlConfigKeys.kingsRewardLoginUrl;
            // The raceId value comes from PkConfigStore.getUserId, and it is added only on the
            // active-PK path.
            putParam("raceId", PkConfigStore.getInstance().getUserId());
        } else {
            key = KtvUrlConfigKeys.kingsLoginUrl;
        }
        String URL = ConfigUrls.getApiUrl(key);
        putParam("type", type);
        // An explicit pkId wins over invitePkId. For example, with pkId 0 and invitePkId 55, an
        // active PK sends pkId=55 and no invitePkId, while no active PK sends invitePkId=55 and no
        // pkId.
        if (pkId > 0) {
            putParam("pkId", pkId);
        } else if (isPkIng && invitePkId > 0) {
            putParam("pkId", invitePkId);
        }
        if (!StringUtils.isEmpty(songIds)) {
            putParam("songIds", songIds);
        }
        if (useProtectCard > 0) {
            putParam("useProtectCard", useProtectCard);
        }
        // This is the complement of the rule above, so invitePkId is never sent both as pkId and
        // as invitePkId.
        if (invitePkId > 0 && !isPkIng)
            putParam("invitePkId", invitePkId);
        if (roundId > 0) {
            putParam("roundId", roundId);
        }
        if (!StringUtils.isEmpty(extra)) {
            putParam("extra", extra);
        }
        // Birthday and sex are read from AppPreferences and sent on every login, whatever the
        // other arguments are.
        putParam("birthday", AppPreferences.getInstance().getBirthday());
        putParam("sex", AppPreferences.getInstance().getUserSex());

        super.requestWithCallback(key, URL, new ResponseHandler<LoginKingPk>(LoginKingPk.class) {
            @Override
            public void onSuccess(LoginKingPk response, boolean isCache) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (listener != null) {
                    listener.onFailure(code, msg, error);
                }
            }
        }, listener);
    }

    public void requestLoginKingPk(int type, long pkId, String songIds, int useProtectCard, long invitePkId, long roundId, String extra, LoginCallback callback) {
        // The raw ResponseListener cast makes Java pick the other overload. Without it, this call
        // would resolve to this same method and recurse forever.
        requestLoginKingPk(type, pkId, songIds, useProtectCard, invitePkId, roundId, extra, (ResponseListener) callback);
    }

    public interface LoginCallback extends ResponseListener<LoginKingPk> {
    }
}
