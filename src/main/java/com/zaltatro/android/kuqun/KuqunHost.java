package com.zaltatro.android.kuqun;

/**
 * 酷群组件所在的宿主（页面），组件通过它与宿主打交道。
 */
public interface KuqunHost {
}
