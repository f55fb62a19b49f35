/*
 * Loads the room configuration into the shared KTVConfigure.kRoomConfig field and reports it to a
 * RoomConfigCallback, either straight from that field or after a RoomConfigRequest. The single
 * instance is created when InstanceHolder is first used and carries a loading flag that drops
 * requests made while one is in flight. cacheRecommendTabTypes stores the recommend-tab types and
 * rank flag in KtvPreferences, and getRecommendTabType later reads the type for the current
 * package.
 */
package com.zaltatro.ktv.android.kroom.config;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.request.RoomConfigRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.common.app.KGPackage;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 房间相关配置的管理类
 */
public class RoomConfigManager {
    /**
     * Set while a request is in flight; a call that finds it set returns without ever invoking its
     * callback.
     */
    private boolean loading = false;

    private RoomConfigManager() { }

    public static RoomConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 缓存推荐页面类型
     */
    public void cacheRecommendTabTypes() {
        requestConfig(false, new RoomConfigCallback() {
            @Override
            public void onConfigLoaded(KRoomConfig config, boolean fromCache) {
                if (config != null) {
                    KtvPreferences.putInt("kroom_recommend_tab_show_type_cc", config.cc_recommend_type);
                    KtvPreferences.putInt("kroom_recommend_tab_show_type_kg", config.kg_recommend_type);
                    // A rank_status of 1 stores true; any other value stores false.
                    KtvPreferences.putBoolean("kroom_rank_show_flag", config.rank_status == 1);
                }
            }
        });
    }

    public void requestConfig(boolean fromCache, final RoomConfigCallback callback) {
        // fromCache helps only when a config is already held; otherwise the call falls through to
        // a network request.
        if (fromCache && KTVConfigure.kRoomConfig != null) {
            if (callback != null) {
                callback.onConfigLoaded(KTVConfigure.kRoomConfig, true);
            }
            return;
        }

        if (loading) {
            return;
        }
        loading = true;

        RoomConfigRequest request = new RoomConfigRequest(KGCommonApplication.getContext());
        request.loadRoomConfig(new RoomConfigRequest.RoomConfigCallback() {
            @Override
            public void onSuccess(KRoomConfig kRoomConfig) {
                loading = false;
                KTVConfigure.kRoomConfig = kRoomConfig;
                if (callback != null) {
                    callback.onConfigLoaded(KTVConfigure.kRoomConfig, false);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                loading = false;
                if (callback != null) {
                    // On failure the callback still fires, with the config held before (possibly
                    // null) marked as coming from cache.
                    callback.onConfigLoaded(KTVConfigure.kRoomConfig, true);
                }
            }
        });
    }

    public int getRecommendTabType(int defType) {
        // The package decides which stored key is read; defType is returned when that key was
        // never cached.
        if (KGPackage.isKugouPackage()) {
            return KtvPreferences.getInt("kroom_recommend_tab_show_type_kg", defType);
        }
        else {
            return KtvPreferences.getInt("kroom_recommend_tab_show_type_cc", defType);
        }
    }

    private static class InstanceHolder {
        /**
         * Created by class initialisation on the first getInstance call.
         */
        private static RoomConfigManager INSTANCE = new RoomConfigManager();
    }

    /**
     * 房间配置回调
     */
    public interface RoomConfigCallback {
        void onConfigLoaded(KRoomConfig config, boolean fromCache);
    }
}
