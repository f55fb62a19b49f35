/*
 * Loads the PK level configuration and copies its fields into the shared PkConfigStore singleton,
 * and also pushes feedback types into KingPkFeedbackPreference. fetchLevelConfig sends the player
 * id, the login token when the user is logged in, and the app id. On success it writes the
 * settings into the store between setApplyImmediately(true) and setApplyImmediately(false), then
 * calls the listener. isFromCache is never checked, so any delivered response, cached or not,
 * updates the store in the same way.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.match.helper.KingPkFeedbackPreference;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collection;

/**
 * pk等级配置请求
 */
public class KingPkLevelConfigRequest extends BaseProtocol {

    public interface KingPkLevelConfigCallback extends ResponseListener<KingPkLevelConfigList> {
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    public KingPkLevelConfigRequest(Context context) {
        super(context);
        // Sets a 5-second timeout. This call has no null guard, so httpClient must already be set
        // by the base constructor.
        httpClient.setTimeout(5000);
    }

    public void fetchLevelConfig(final long userId, final KingPkLevelConfigCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.kingpkLevelInfoListUrl;
        String url = ConfigUrls.getApiUrl(configKey);

        putParam("playerId", userId);
        // The token is added only for a logged-in user. Otherwise the request carries only
        // playerId and appid.
        if (GlobalUser.isLoggedIn()) {
            putParam("t", (Object) UserEnvironment.getToken());
        }
        // appid is read from MainConfigManager as an int each time this method runs.
        putParam("appid", MainConfigManager.getInstance().getInt(ConfigKeys.appId));
        super.requestWithCallback(configKey, url, new ResponseHandler<KingPkLevelConfigList>(KingPkLevelConfigList.class) {

            @Override
            public void onSuccess(KingPkLevelConfigList response, boolean isFromCache) {
                // A null response skips every store write but is still passed to the callback.
                if (response != null) {
                    // Every write below runs while apply-immediately is switched on, and the flag
                    // is switched off again once the writes finish.
                    PkConfigStore.getInstance().setApplyImmediately(true);
                    // Fields written without a guard (level, upload switch, limit level and name,
                    // zego flag, match mode, mic default) overwrite the store even with zero or
                    // null values. Guarded fields keep their previous value when the response
                    // lacks them.
                    PkConfigStore.getInstance().setEnablePlayLevel(response.getLevel());
                    //添加到反馈项配置
                    if (!CollectionUtils.isEmpty((Collection<?>) response.getFeedbackType())) {
                        KingPkFeedbackPreference.getInstance().setFeedbackTypeList(response.getFeedbackType());
                    }
                    PkConfigStore.getInstance().setUploadRecordSwitch(response.getUploadRecordSwitch());
                    // Each share background URL is updated only when non-empty, so an empty URL in
                    // the response keeps the stored one.
                    if (!StringUtils.isEmpty(response.getSharePkSuccessBgUrl())) {
                        PkConfigStore.getInstance().setSharePkSuccessBgUrl(response.getSharePkSuccessBgUrl());
                    }
                    if (!StringUtils.isEmpty(response.getSharePkFailBgUrl())) {
                        PkConfigStore.getInstance().setSharePkFailBgUrl(response.getSharePkFailBgUrl());
                    }
                    PkConfigStore.getInstance().setSongSearchSwitchLimitLevel(response.getSongSearchSwitchLimitLevel());
                    PkConfigStore.getInstance().setLimitLevelName(response.getLimitLevelName());
                    PkConfigStore.getInstance().setZegoClose(response.getZegoClose());
                    // The four gift fields are written together and only when giftId is positive.
                    // For example, giftId 0 leaves the old name, URL and price in place.
                    if (response.getGiftId() > 0) {
                        PkConfigStore.getInstance().setGiftId(response.getGiftId());
                        PkConfigStore.getInstance().setGiftName(response.getGiftName());
                        PkConfigStore.getInstance().setGiftUrl(response.getGiftUrl());
                        PkConfigStore.getInstance().setGiftPrice(response.getGiftPrice());
                    }
                    PkConfigStore.getInstance().setMatchMode(response.getMatchMode());
                    // levelVer, dropStarLimitTime, challengePickTime and heartBeatConfig each
                    // update only when greater than zero. A value of 0 means the stored setting is
                    // kept.
                    if (response.getLevelVer() > 0) {
                        PkConfigStore.getInstance().setLevelVer(response.getLevelVer());
                    }
                    PkConfigStore.getInstance().setMicDefaultClose(response.getMicDefaultClose());
                    if (response.getDropStarLimitTime() > 0) {
                        PkConfigStore.getInstance().setDropStarLimitTime(response.getDropStarLimitTime());
                    }
                    if (!StringUtils.isEmpty(response.getScoreConfig())) {
                        PkConfigStore.getInstance().setScoreConfig(response.getScoreConfig());
                    }
                    if (response.getChallengePickTime() > 0) {
                        PkConfigStore.getInstance().setChallengePickTime(response.getChallengePickTime());
                    }
                    if (response.getHeartBeatConfig() > 0) {
                        PkConfigStore.getInstance().setHeartBeatConfig(response.getHeartBeatConfig());
                    }
                    PkConfigStore.getInstance().setApplyImmediately(false);
                }

                // The callback runs after the store has been updated, so a listener reading
                // PkConfigStore sees the new values.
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
        }, callback);
    }
}
