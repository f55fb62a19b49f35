package com.zaltatro.common.share.model;

/**
 * 用户取消了分享
 */
public class ShareCancel {
}
