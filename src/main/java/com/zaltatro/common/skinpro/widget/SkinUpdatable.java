package com.zaltatro.common.skinpro.widget;

/**
 * 随皮肤更新的控件，同 Skinnable。
 */
public interface SkinUpdatable extends Skinnable {
}
