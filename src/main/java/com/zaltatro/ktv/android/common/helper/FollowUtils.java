package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 关注/下载类按钮的尺寸工具。
 */
public class FollowUtils {

    /** 下载按钮最长的文字（“继续下载”“等待下载”） */
    private static final String WIDEST_LABEL = "继续下载";

    /**
     * 按钮按自身文字、字号与内边距不受限地量出的宽度（像素）；还没有文字的按钮（下载按钮在构造时量）
     * 按它最长的文字量，各状态的文字都放得下。
     */
    public static int measureButtonWidth(Context context, TextView button) {
        if (button == null) {
            return 0;
        }
        if (TextUtils.isEmpty(button.getText())) {
            return (int) Math.ceil(button.getPaint().measureText(WIDEST_LABEL))
                    + button.getCompoundPaddingLeft() + button.getCompoundPaddingRight();
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        button.measure(spec, spec);
        return button.getMeasuredWidth();
    }

    /**
     * 关注失败时按错误码提示原因，未知错误码提示“关注失败”。
     */
    public static void showFollowResultToast(Context context, FollowResult result) {
        if (context == null || result == null) {
            return;
        }
        String msg;
        switch (result.getErrorCode()) {
            case 31702:
                msg = "你已关注ta了，不需要再关注";
                break;
            case 31701:
                msg = "由于对方设置，你无法对ta进行关注";
                break;
            case 31704:
                msg = "你已经拉黑ta了，无法再关注";
                break;
            case 31703:
                msg = "你关注的用户数已超过上限";
                break;
            case 31712:
                msg = "对方的粉丝数已超过上限";
                break;
            case 20001:
                msg = "网络繁忙, 请重试";
                break;
            default:
                msg = "关注失败";
                break;
        }
        ToastUtils.show(context, msg);
    }
}
