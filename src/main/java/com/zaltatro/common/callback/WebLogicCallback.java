package com.zaltatro.common.callback;

/**
 * 网页页面的逻辑（KugouTingWebLogic 等）：网页命令由它处理的那一方。电信免流数据（JSON）、网页发起的支付与下载歌曲，
 * 参数都是网页给的 JSON。
 */
public interface WebLogicCallback {

    String chianNetFreeInfo();

    void goToPay(String payJsonStr);

    void downloadMusic(String message);
}
