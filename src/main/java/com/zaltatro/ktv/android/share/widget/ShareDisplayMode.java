package com.zaltatro.ktv.android.share.widget;

/**
 * 分享面板展示哪些分享项：all 默认（基础渠道、唱一下、复制链接），onlyKg 只有唱一下，
 * withKg 基础渠道加唱一下，withCopy 基础渠道加复制链接，withShareTxt 带"分享有礼"标签的渠道。
 */
public enum ShareDisplayMode {
    all, onlyKg, withKg, withCopy, withShareTxt
}
