package com.zaltatro.android.app.flexowebview;

/**
 * 网页逻辑的扩展面板：网页的打开(730)、关闭(731)、更新(732)、查询(744)、事件(745)命令交给它，参数都是网页传来的 JSON；
 * 页面逻辑没有挂上扩展时这些命令什么也不做。
 */
public interface ExtensionHandler {

    void handleOpen(String json);

    void handleClose(String json);

    void handleUpdate(String json);

    /** 回给网页的结果 */
    String query(String json);

    void handleEvent(String json);
}
