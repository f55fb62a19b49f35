package com.zaltatro.android.kuqun;

import android.content.Context;

/**
 * 酷群组件基类：保存组件的上下文和宿主，由子类在构造时赋值。
 */
public abstract class BaseKuqunComponent {
    protected Context context;
    protected KuqunHost host;
}
