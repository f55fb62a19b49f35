package com.zaltatro.common.skinpro.util;

/**
 * 皮肤状态与取色，同 com.zaltatro.common.skinpro.manager.SkinManager。
 */
public class SkinManager extends com.zaltatro.common.skinpro.manager.SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }
}
