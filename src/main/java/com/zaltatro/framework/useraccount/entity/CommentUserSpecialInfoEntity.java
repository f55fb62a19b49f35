package com.zaltatro.framework.useraccount.entity;

/**
 * 评论用户的特殊身份信息，由评论详情持有并随之传递
 */
public class CommentUserSpecialInfoEntity {
}
