package com.zaltatro.ktv.avatar;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.player.UserLevelProtocol;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in player's levels that rooms and gifts send along (douge pk level, wealth rank
 * level, whether the enter animation shows) and the client ids of the room requests. A set value
 * is kept in memory; {@link #apply()} also stores the pk level in KtvPreferences, from which
 * {@link #loadConfig()} restores it; {@link #reset()} clears all on sign-out.
 */
public class ConfigManager {

    private static final String KEY_PK_LEVEL = "ktvConfigPkLevel";
    private static final ConfigManager sInstance = new ConfigManager();

    private float pkLevel;
    private int wrankLvid;
    private int wealthLevelId;
    private int richLevel;
    private int showAnimation;
    private final List<KingPkLevelConfig> dougeLevelConfigs = new ArrayList<KingPkLevelConfig>();
    private UserLevelInfo userLevelInfo;

    public static ConfigManager getInstance() {
        return sInstance;
    }

    // ---- levels ----

    public void setPkLevel(float level) {
        pkLevel = level;
    }

    public float getDougeLevel() {
        return pkLevel;
    }

    public void setWrankLvid(int lvid) {
        wrankLvid = lvid;
    }

    public int getWealthRankLevelId() {
        return wrankLvid;
    }

    public int getWealthLevelId() {
        return wealthLevelId;
    }

    public int getRichLevel() {
        return richLevel;
    }

    /** 1 when the player's enter animation shows, 0 when not. */
    public void setShowAnimation(int show) {
        showAnimation = show;
    }

    public int getShowAnimation() {
        return showAnimation;
    }

    /** The week rank reward of the given level in the room config held, or null when none matches. */
    public KRoomConfig.RankReward getRankReward(int levelId) {
        KRoomConfig config = KTVConfigure.kRoomConfig;
        if (config == null || config.week_rank_reward == null) {
            return null;
        }
        for (KRoomConfig.RankReward reward : config.week_rank_reward) {
            if (reward != null && reward.level_id == levelId) {
                return reward;
            }
        }
        return null;
    }

    /** 斗歌段位配置列表（段位列表接口的结果），换掉之前的。 */
    public void setDougeLevelConfigs(List<KingPkLevelConfig> configs) {
        synchronized (dougeLevelConfigs) {
            dougeLevelConfigs.clear();
            if (configs != null) {
                dougeLevelConfigs.addAll(configs);
            }
        }
    }

    /** 斗歌等级值所在的段位：level 不大于它的配置里最高的一个；没有配置时为 null。 */
    public KingPkLevelConfig toLevelConfig(float level) {
        KingPkLevelConfig found = null;
        synchronized (dougeLevelConfigs) {
            for (KingPkLevelConfig config : dougeLevelConfigs) {
                if (config != null && config.getLevel() <= level + 0.0001f
                        && (found == null || config.getLevel() > found.getLevel())) {
                    found = config;
                }
            }
        }
        return found;
    }

    /** 当前用户的财富等级信息（经验与等级图标）。 */
    public interface UserLevelCallback {
        void onUserLevel(UserLevelInfo levelInfo, boolean fromCache);
    }

    /**
     * 取当前用户的等级信息：已有且不强制刷新时直接回调已有的，否则请求用户等级接口，
     * 成功后记下再回调；失败时回调已有的（可能为 null）。
     */
    public void loadUserLevel(boolean forceRefresh, final UserLevelCallback callback) {
        final UserLevelInfo held = userLevelInfo;
        if (!forceRefresh && held != null) {
            if (callback != null) {
                callback.onUserLevel(held, true);
            }
            return;
        }
        new UserLevelProtocol(KGCommonApplication.getContext()).requestUserLevel(new ResponseListener<UserLevelInfo>() {
            @Override
            public void onSuccess(UserLevelInfo result) {
                if (result != null) {
                    userLevelInfo = result;
                }
                if (callback != null) {
                    callback.onUserLevel(userLevelInfo, result == null);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (callback != null) {
                    callback.onUserLevel(userLevelInfo, true);
                }
            }
        });
    }

    public void apply() {
        KtvPreferences.put(KEY_PK_LEVEL, pkLevel);
    }

    public void loadConfig() {
        pkLevel = KtvPreferences.getFloat(KEY_PK_LEVEL, pkLevel);
    }

    public void reset() {
        pkLevel = 0;
        wrankLvid = 0;
        wealthLevelId = 0;
        richLevel = 0;
        showAnimation = 0;
        userLevelInfo = null;
        KtvPreferences.remove(KEY_PK_LEVEL);
    }

    // ---- client ids ----

    public long getAppId() {
        return DeviceUtils.getAppId();
    }

    public String getChannelId() {
        return DeviceUtils.getChannelId(KGCommonApplication.getContext());
    }

    public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    public int getVersionCode() {
        return DeviceUtils.getVersionCode(KGCommonApplication.getContext());
    }
}
