package com.zaltatro.common.skinpro.widget;

/**
 * 随皮肤变化而重绘的控件/页面：换肤时由宿主逐个调用 updateSkin。
 */
public interface Skinnable {

    /** 按当前皮肤重新取色、设置图片。 */
    void updateSkin();
}
