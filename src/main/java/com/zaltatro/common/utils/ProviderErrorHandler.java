package com.zaltatro.common.utils;

/**
 * 内容提供者写入出错时的处理：插入被拒（表或 URI 不认识）只记日志，调用方照常往下走。
 */
public class ProviderErrorHandler {

    public static void handleInsertError() {
        LogUtils.error("ProviderErrorHandler", "content provider refused an insert");
    }
}
