package com.zaltatro.common.callback;

/**
 * 网页页面的逻辑（KugouTingWebLogic 等）：网页命令由它处理的那一方。
 */
public interface WebLogicCallback {
}
