package com.zaltatro.common.userCenter;

/**
 * 搜索用户页的回调。
 */
public class SearchCallback {

    /** 在搜索结果里关注了人之后的结果 */
    public interface ResultListener {
        void onFollowEvent(FollowResult event);
    }
}
