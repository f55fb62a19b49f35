package com.zaltatro.ktv.android.common.entity;

import java.util.List;

/**
 * 快捷评论配置（服务端下发，或 raw/fast_comment_config.json 里的本地默认）
 */
public class FastCommentResponse {
    public List<FastTextCommentCategory> textComments;
    public List<FastEmotionComment> emojiComments;
}
