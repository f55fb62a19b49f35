package com.zaltatro.ktv.android.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltatro.ktv.android.common.dialog.CommentInputFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.avatar.CommentInputListener;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * The comment input of the opus pages: the input dialog itself, and the comment notice that a user
 * confirms once before the first comment.
 */
public class CommentInputHelper {

    private static final String KEY_NOTICE_CONFIRMED = "comment_notice_confirmed";

    /**
     * context must be the activity that shows the input.
     */
    public static CommentInputFragment getCommentInput(Context context, CommentInputListener listener) {
        return CommentInputFragment.newInstance((Activity) context, listener);
    }

    /**
     * Runs the action at once once the notice was confirmed; the first time the notice is shown
     * and the action runs when the user confirms it.
     */
    public static void runAfterInstallHint(Context context, final Runnable action) {
        if (KtvPreferences.getBoolean(KEY_NOTICE_CONFIRMED, false)) {
            action.run();
            return;
        }
        DialogHelper.showConfirmDialog(context, "请文明评论，不发布广告、辱骂及违法信息，违者将被屏蔽评论", "我知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KtvPreferences.putBoolean(KEY_NOTICE_CONFIRMED, true);
                        action.run();
                    }
                }, "取消", null);
    }

    /**
     * The input dialog for the opus pages that choose whether the face (emoji) panel is offered.
     */
    public static CommentInputFragment chooseCommentInput(Activity activity, CommentInputListener listener, boolean faceEnabled) {
        return CommentInputFragment.newInstance(activity, listener, false, faceEnabled);
    }

    /**
     * As {@link #runAfterInstallHint(Context, Runnable)} when withHint is set; otherwise the action
     * runs at once.
     */
    public static void runAfterInstallHintIf(Context context, Runnable action, boolean withHint) {
        if (withHint) {
            runAfterInstallHint(context, action);
        } else {
            action.run();
        }
    }
}
