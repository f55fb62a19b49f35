package com.zaltatro.android.app.flexowebview;

/**
 * 网页命令 735 交给页面的动作：页面逻辑挂着控制器时由它执行。
 */
public interface PageController {

    void execute();
}
