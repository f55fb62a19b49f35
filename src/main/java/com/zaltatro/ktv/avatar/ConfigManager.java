package com.zaltatro.ktv.avatar;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.request.KRoomLevelDetailRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.player.UserLevelProtocol;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    /** 财富（0）与明星（1）等级配置，来自等级详情接口的 levelConfigList。 */
    private final Map<Integer, List<KRoomLevelDetail.LevelInfo>> levelConfigs =
            new ConcurrentHashMap<Integer, List<KRoomLevelDetail.LevelInfo>>();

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

    /**
     * 房间动画资源的键: 演唱动画 "sing_", 进房动画 "enter_", 升级动画 "upgrade_" 开头 (下载状态事件按此归类统计).
     */
    public boolean isSingAnimation(String key) {
        return key != null && key.startsWith("sing_");
    }

    public boolean isEnterRoomAnimation(String key) {
        return key != null && key.startsWith("enter_");
    }

    public boolean isUpgradeAnimation(String key) {
        return key != null && key.startsWith("upgrade_");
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

    /** 送礼结果带回的当前用户斗歌段位：记下等级，并放进段位配置里（同一等级的换掉）。 */
    public void updateLevelInfo(KingPkLevelConfig config) {
        if (config == null) {
            return;
        }
        pkLevel = config.getLevel();
        synchronized (dougeLevelConfigs) {
            for (int i = 0; i < dougeLevelConfigs.size(); i++) {
                KingPkLevelConfig held = dougeLevelConfigs.get(i);
                if (held != null && Math.abs(held.getLevel() - config.getLevel()) < 0.0001f) {
                    dougeLevelConfigs.set(i, config);
                    return;
                }
            }
            dougeLevelConfigs.add(config);
        }
    }

    /**
     * 等级配置（等级详情接口的 levelConfigList），换掉同类之前的。
     * @param type 0 财富等级，1 明星等级
     */
    public void setLevelConfigs(int type, List<KRoomLevelDetail.LevelInfo> configs) {
        if (configs == null) {
            levelConfigs.remove(type);
        } else {
            levelConfigs.put(type, new ArrayList<KRoomLevelDetail.LevelInfo>(configs));
        }
    }

    /** 该类等级里 id 为 levelId 的配置；没有时为 null。 */
    public KRoomLevelDetail.LevelInfo getLevelConfig(int levelId, int type) {
        List<KRoomLevelDetail.LevelInfo> configs = levelConfigs.get(type);
        if (configs != null) {
            for (KRoomLevelDetail.LevelInfo config : configs) {
                if (config != null && config.levelId == levelId) {
                    return config;
                }
            }
        }
        return null;
    }

    /** 等级图标地址（0 财富，1 明星）；没有配置时为 null。 */
    public String getLevelIconUrl(int levelId, int type) {
        KRoomLevelDetail.LevelInfo config = getLevelConfig(levelId, type);
        return config == null ? null : config.icon;
    }

    /** 等级名称（0 财富，1 明星）；没有配置时为空串。 */
    public String getLevelName(int levelId, int type) {
        KRoomLevelDetail.LevelInfo config = getLevelConfig(levelId, type);
        return config == null || config.levelName == null ? "" : config.levelName;
    }

    /** 不分类型的等级名称：财富等级里没有时找明星等级。 */
    public String getLevelName(int levelId) {
        String name = getLevelName(levelId, 0);
        return name.length() > 0 ? name : getLevelName(levelId, 1);
    }

    public String getWealthLevelUrl(int wealthLevelId) {
        return getLevelIconUrl(wealthLevelId, 0);
    }

    public String getWealthLevelName(int wealthLevelId) {
        return getLevelName(wealthLevelId, 0);
    }

    /** 周榜奖励等级对应的礼物 id；没有该等级时为 0。 */
    public int getGiftId(int rankLevelId) {
        KRoomConfig.RankReward reward = getRankReward(rankLevelId);
        return reward == null ? 0 : reward.gift_id;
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
        KtvPreferences.putFloat(KEY_PK_LEVEL, pkLevel);
    }

    public void loadConfig() {
        pkLevel = KtvPreferences.getFloat(KEY_PK_LEVEL, pkLevel);
        loadLevelConfigs();
    }

    /**
     * 财富（0）与明星（1）等级配置还没有时，向等级详情接口要一次（levelType 1 财富、2 明星），
     * 用回答里的 levelConfigList 填上，像斗歌段位配置那样；失败时留着不填，下次再要。接口按玩家问，
     * 没有玩家（未登录）时不问。
     */
    private void loadLevelConfigs() {
        if (!GlobalUser.hasPlayerId()) {
            return;
        }
        for (int type = 0; type <= 1; type++) {
            if (levelConfigs.containsKey(type)) {
                continue;
            }
            final int configType = type;
            new KRoomLevelDetailRequest(KGCommonApplication.getContext()).fetchLevelDetail(new ResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    KRoomLevelDetail detail = (KRoomLevelDetail) result;
                    if (detail != null && detail.levelConfigList != null && !levelConfigs.containsKey(configType)) {
                        setLevelConfigs(configType, detail.levelConfigList);
                    }
                }

                @Override
                public void onFailure(int code, String reason, ProtocolError protocolErr) {
                }
            }, configType + 1, GlobalUser.getPlayerId());
        }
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
