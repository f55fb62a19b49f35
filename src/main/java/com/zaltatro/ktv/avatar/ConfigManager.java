package com.zaltatro.ktv.avatar;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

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
