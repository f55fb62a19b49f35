package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.android.R;
import com.zaltatro.common.userCenter.AddBlacklistEvent;
import com.zaltatro.common.userinfo.blacklist.BlacklistProtocol;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;

import de.greenrobot.event.EventBus;

/**
 * Puts one user (a comment's or an opus's author) on the blacklist after the user confirms: the
 * request runs off the main thread through BlacklistProtocol, the result is toasted and, on
 * success, an AddBlacklistEvent is posted. source is the page the request comes from.
 */
public class BlackListUtil {

    private Context context;
    private final int source;
    private long userId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BlackListUtil(Context context, int source) {
        this.context = context;
        this.source = source;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void showAddToBlackListDialog() {
        if (context == null || userId <= 0) {
            return;
        }
        DialogHelper.showConfirmDialog(context, "加入黑名单后，对方将无法评论你的作品、给你发消息", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addToBlackList(userId);
                    }
                }, "取消", null);
    }

    private void addToBlackList(final long targetId) {
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                final BlacklistProtocol.Result result = BlacklistProtocol.request("" + targetId, source, 1, 0, "", 0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(targetId, result);
                    }
                });
            }
        });
    }

    private void onResult(long targetId, BlacklistProtocol.Result result) {
        if (result.status == 1) {
            EventBus.getDefault().post(new AddBlacklistEvent(targetId, 0));
        }
        if (context == null) {
            return;
        }
        if (result.status == 1) {
            ToastUtils.showIconToast(context, R.drawable.common_toast_succeed, "成功加黑名单", 0);
        } else if (result.errorCode == 31704) {
            ToastUtils.showIconToast(context, R.drawable.common_toast_fail, "已经拉黑", 0);
        } else {
            ToastUtils.showIconToast(context, R.drawable.common_toast_fail, "加入黑名单失败", 0);
        }
    }

    /**
     * The page is gone: results that still arrive post their event but show no toast.
     */
    public void release() {
        context = null;
    }
}
