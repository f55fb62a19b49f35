package com.zaltatro.common.useraccount.privilege;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前帐号的歌曲权限缓存（键为歌曲 hash）。权限随帐号而定，登录后清空，按新帐号重新查询
 */
public class PrivilegeManager {
    private static final PrivilegeManager INSTANCE = new PrivilegeManager();
    private final Map<String, Integer> privileges = new HashMap<>();

    public static PrivilegeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLogin(boolean autoLogin) {
        privileges.clear();
    }
}
