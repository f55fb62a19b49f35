package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.PartyPlayer;

/**
 * 读本机保存的当前用户资料，不发请求。
 */
public class UserInfoSyncImpl {

    public PartyPlayer load() {
        PartyPlayer player = new PartyPlayer();
        player.userId = UserEnvironment.getUserId();
        player.nickName = UserEnvironment.getNickName();
        player.avatarUrl = AppPreferences.getInstance().getUserAvatar();
        player.sex = AppPreferences.getInstance().getInt("gender", 0);
        return player;
    }
}
