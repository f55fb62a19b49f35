package com.zaltatro.common.skinpro.manager;

/**
 * 皮肤取色，同 SkinManager2。
 */
public class SkinColorManager extends SkinManager2 {

    private static final SkinColorManager INSTANCE = new SkinColorManager();

    public static SkinColorManager getInstance() {
        return INSTANCE;
    }
}
