package com.zaltatro.common.listener;

/**
 * 网页发起的分享做完了：isSuccess 为分享成功。
 */
public interface ShareStatusListener extends EventManager {
    void onStatus(boolean isSuccess);
}
