/*
 * Requests the relation config list and, on success, stores the raw JSON string in
 * HomeFunEntryPreference. It then schedules RelationConfigCache.loadRelations on the
 * BackgroundExecutor. isPlainMode returns nothing and takes no callback, so its results land only
 * in the preference and the background load, and failures are dropped.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.main.home.HomeFunEntryPreference;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 从协议获取配置
 *
 */
public class ConfigStringProtocol extends SignedProtocol {

    public ConfigStringProtocol(Context context) {
        super(context, 0);
    }

    public void isPlainMode() {
        ConfigKey key = KtvConfigKeys.relationConfigList;
        super.request2(key, ConfigUrls.getApiUrl(key), new ResponseHandler<String>(String.class) {

            @Override
            public void onSuccess(String json, boolean formCache) {
                handleSettingString(json, formCache);
            }

            public void handleSettingString(String json, boolean formCache) {
                // Only null is rejected, so an empty string is still saved and still triggers the
                // background load.
                if (null != json) {
                    // The string is saved before the background task is queued, so the write is
                    // done by the time loadRelations is scheduled.
                    HomeFunEntryPreference.getInstance().setRelationConfig(json);
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            RelationConfigCache.loadRelations();
                        }
                    });
                }
            }

            // Failures are ignored, and this call leaves any stored relation config untouched.
            @Override
            public void onFailure(int statusCode, String errMsg, ProtocolError error) {
            }
        });
    }
}
