/*
 * Lifecycle contract for a pendant manager: install starts it and uninstall stops it.
 */
package com.zaltatro.android.app.pendant;

/**
 * 悬浮窗管理
 * 安装、卸载
 */
public interface PendantController {

    void install();

    void uninstall();

}
