package com.zaltatro.ktv.android.match.helper;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 比赛的开关状态(由配置下发): 评委等级开关 ktv.competition.judge_level_switch, 0 关, 其余开; 没有下发时开。
 */
public class MatchStateManager {
    private static final ConfigKey JUDGE_LEVEL_SWITCH = new ConfigKey("ktv.competition.judge_level_switch");
    private static final MatchStateManager INSTANCE = new MatchStateManager();

    public static MatchStateManager getInstance() {
        return INSTANCE;
    }

    public int getJudgeLevelSwitch() {
        return MainConfigManager.getInstance().getInt(JUDGE_LEVEL_SWITCH, 1);
    }
}
