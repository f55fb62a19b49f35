package com.zaltatro.android.app.common.comment.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * 评论列表顶部的标签（CommentListResponse.tag）。
 */
public class CommentTopLabelTagEntity implements PtcBaseEntity {
}
