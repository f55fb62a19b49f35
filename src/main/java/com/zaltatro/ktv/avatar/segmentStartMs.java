package com.zaltatro.ktv.avatar;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.WebLifecycle;

/**
 * 宿主模块：为页面里的网页建立网页与客户端的交互（网页调用客户端命令、页面生命周期）
 */
public interface segmentStartMs {
    WebLifecycle createWebLifecycle(String url, DelegateFragment fragment, GiftHelper.WebViewHolder holder);
}
