package com.zaltatro.ktv.android.main.activity;

/**
 * 带多个标签页的主页面容器，子页面通过它切换标签、显示加载与刷新状态和更新提示。
 * 容器没有统一的加载/刷新区域时，这些状态方法什么也不做。
 */
public interface MainActivityFragment {

    int getSelectedIndex();

    void selectTab(int index);

    default void showLoading() {
    }

    default void startRefresh() {
    }

    default void finishRefresh() {
    }

    default void onChildLoaded() {
    }

    default void showUpdateTip(String tip) {
    }

    /** 主页的这个页签显示出来 / 被切走时 */
    default void onPageShow() {
    }

    default void onPageHide() {
    }

    /** 再次点了已选中的主页页签 */
    default void onPageReselected() {
    }

    /** 点了主页上“我的”入口，tag 为入口的标记 */
    default void onMyKugouClick(String clickMyKugouTag) {
    }

    /** 子页面设置容器的标题；容器没有标题栏时什么也不做 */
    default void setParentTitle(String title) {
    }

    default void showTitleBar() {
    }

    default void hideTitleBar() {
    }

    /** 返回键先交给页签；返回 true 表示已处理 */
    default boolean interceptBackPressed() {
        return false;
    }
}
