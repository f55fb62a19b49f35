package com.zaltatro.framework.share.entity;

/**
 * 分享/评论附带的扩展统计信息，由评论实体持有并随之传递
 */
public class ExtendTrace {
}
