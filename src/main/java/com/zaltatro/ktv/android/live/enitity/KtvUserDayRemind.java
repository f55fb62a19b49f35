package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/**
 * 每日消费提醒：可选的提醒额度（config）和玩家自己的设置（playerConfig）。
 */
public class KtvUserDayRemind implements INotObfuscateEntity {
    public String[] config = new String[0];
    public PlayerConfig playerConfig;

    public static class PlayerConfig implements INotObfuscateEntity {
        /** 是否开启每日提醒（0 关，1 开） */
        public int dayRemind;
        /** 提醒额度 */
        public int money;
    }
}
