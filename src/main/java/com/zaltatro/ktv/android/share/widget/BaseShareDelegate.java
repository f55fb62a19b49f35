package com.zaltatro.ktv.android.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareGridAdapter;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.entry.WeiboHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 分享面板：show 弹出底部对话框（标题 getTitle，内容 createContentView 给的渠道格子），
 * 点了分享项交给子类的 handleItemClick；分享内容 shareData 由 setShareContent 给，
 * 发到各渠道经 getShareEntry。分享结束（成功、失败或取消）后 onShareFinished 关掉面板。
 */
public abstract class BaseShareDelegate implements DialogInterface.OnDismissListener {

    /** 页面所在的 activity（显示进度框） */
    protected final AbsFrameworkActivity activity;
    /** 发起分享的页面，作为 Context 用 */
    protected final Activity comeFrom;
    protected ShareContent shareData;
    protected ShareEntry shareEntry;
    protected ShareGridAdapter gridAdapter;
    /** 分享成功后是否关掉面板 */
    protected boolean dismissOnShare = true;
    /** 为 true 时面板不带提示标题 */
    protected boolean noTip;
    protected Initiator initiator;
    private PlaylistDialog dialog;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    public BaseShareDelegate(Activity activity) {
        this.activity = (AbsFrameworkActivity) activity;
        this.comeFrom = activity;
    }

    public void setShareContent(ShareContent shareData) {
        this.shareData = shareData;
    }

    protected abstract List<ShareItem> getShareItems();

    public void setNoTip(boolean noTip) {
        this.noTip = noTip;
    }

    /**
     * false 时去掉应用内的分享项（1 分享到动态、8 发给好友），只留分享到外部渠道和复制链接。
     */
    public void setExtraEnabled(boolean enabled) {
        if (enabled) {
            return;
        }
        Iterator<ShareItem> it = getShareItems().iterator();
        while (it.hasNext()) {
            int type = it.next().getType();
            if (type == 1 || type == 8) {
                it.remove();
            }
        }
    }

    protected abstract boolean handleItemClick(ShareItem item);

    protected abstract View createContentView();

    protected void onShareItemSelected(int type) {
        ShareItem item = gridAdapter.getShareItem(type);
        if (item != null) {
            handleItemClick(item);
        }
    }

    protected String getTitle() {
        return "分享";
    }

    protected PlaylistDialog createDialog() {
        PlaylistDialog dialog = new PlaylistDialog(activity);
        dialog.setTitle(getTitle());
        dialog.setBodyView(createContentView());
        dialog.setNegativeText("取消");
        dialog.setOnDismissListener(this);
        return dialog;
    }

    /** 弹出分享面板（initiator 是发起分享的页面） */
    public void show(Activity activity, Initiator initiator) {
        this.initiator = initiator;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissShareDialog();
        dialog = createDialog();
        dialog.show();
    }

    public void dismissShareDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogInterface == dialog) {
            dialog = null;
        }
    }

    /** 一次分享结束：关掉面板 */
    protected void onShareFinished() {
        dismissShareDialog();
    }

    public Context getContext() {
        return comeFrom;
    }

    protected ShareEntry getShareEntry() {
        if (shareEntry == null) {
            shareEntry = new ShareEntry(comeFrom);
        }
        return shareEntry;
    }

    protected boolean isQqInstalled() {
        return QzoneShareHelper.isAvailable();
    }

    protected boolean isWeiboInstalled() {
        return new WeiboHelper(comeFrom).isInstalled();
    }

    /** 微博客户端回到应用时的结果；微博 SDK 是 stand-in，没有要交给它的 */
    protected void onWeiboResult(Intent intent, WbShareCallback callback) {
    }

    /** handler 收到的消息，子类处理 */
    protected void handleUiMessage(Message msg) {
    }
}
