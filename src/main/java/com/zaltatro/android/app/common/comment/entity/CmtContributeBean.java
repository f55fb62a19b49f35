package com.zaltatro.android.app.common.comment.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * 评论页的贡献榜（CommentListResponse.contribute）。
 */
public class CmtContributeBean implements PtcBaseEntity {
}
