package com.zaltatro.android.app.common.comment.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * 评论列表顶部的广告条（CommentListResponse.topad）。
 */
public class CommentTopBannerEntity implements PtcBaseEntity {
}
