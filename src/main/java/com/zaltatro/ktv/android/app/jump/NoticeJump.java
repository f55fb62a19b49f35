package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

import java.util.Map;

/**
 * 消息通知（type 25）：打开评论通知页（模块页表的 MessageCommentNewFragment）
 */
public class NoticeJump extends StringTypeJumpHandler {

    public NoticeJump() {
        super("25");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
    }

    @Override
    protected void execute() {
        FragmentStartHelper.startFragment("MessageCommentNewFragment", null);
    }
}
