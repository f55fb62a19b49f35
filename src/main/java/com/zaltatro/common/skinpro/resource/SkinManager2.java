package com.zaltatro.common.skinpro.resource;

/**
 * 皮肤取色，同 com.zaltatro.common.skinpro.manager.SkinManager2。
 */
public class SkinManager2 extends com.zaltatro.common.skinpro.manager.SkinManager2 {

    private static final SkinManager2 INSTANCE = new SkinManager2();

    public static SkinManager2 getInstance() {
        return INSTANCE;
    }
}
