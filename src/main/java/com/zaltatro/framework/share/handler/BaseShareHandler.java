package com.zaltatro.framework.share.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.zaltatro.android.R;
import com.zaltatro.android.douge.wxapi.WxShareSender;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;
import com.zaltatro.common.share.ui.ShareGridAdapter;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.share.sender.FriendShareSender;
import com.zaltatro.framework.share.sender.QqShareSender;
import com.zaltatro.framework.share.sender.QzoneShareSender;
import com.zaltatro.framework.share.weibo.WeiboShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享处理的基类：show 在页面上弹出分享面板（渠道见 getShareItems），点了渠道由 onShareItemClick 分给
 * 各 shareToXxx，子类发送 content；各渠道的发送口交给应用的分享入口 ShareEntry（微信、QQ、微博的 SDK
 * 不在应用里，发送失败，见 README；"其他"走系统分享）。基类的 shareToXxx 在发送后关掉面板。
 */
public abstract class BaseShareHandler<T> {

    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_WEIXIN_TIMELINE = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_QZONE = 5;
    public static final int TYPE_WEIBO = 6;
    public static final int TYPE_APP_FRIEND = 8;
    public static final int TYPE_COPY_LINK = 10;
    public static final int TYPE_OTHER = 11;

    /** handler 消息：QQ 空间不可用 */
    private static final int MSG_QZONE_UNAVAILABLE = 4;
    /** handler 消息：这首歌不能分享 */
    private static final int MSG_CANNOT_SHARE = 1;

    protected T content;
    protected AbsFrameworkActivity activity;
    /** 弹出面板的页面（show 时设上） */
    protected Context context;
    /** 面板下方的广告区与广告图（有广告时才显示） */
    protected View adContainer;
    protected ImageView adImage;
    protected PlaylistDialog dialog;
    /** 网页发起的分享：网页的回调，支持多图时微博交给网页 */
    protected WebCallback webCallback;
    protected boolean multiImage;
    /** 发起分享的页面带来的其他数据，可为 null */
    protected HashMap<String, Object> otherDataMap;
    /** 分享给好友：是否多选、已选的好友与输入的话（交给好友列表页后清掉） */
    protected boolean multiMode;
    protected ArrayList<Integer> selectedUsers;
    protected String inputContent;

    private WxShareSender wxShareSender;
    private QqShareSender qqShareSender;
    private QzoneShareSender qzoneShareSender;
    private WeiboShareHelper weiboShareSender;
    private FriendShareSender friendShareSender;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_QZONE_UNAVAILABLE && activity != null) {
                ToastUtils.show(activity, "未安装QQ，无法分享到QQ空间");
            } else if (msg.what == MSG_CANNOT_SHARE && activity != null) {
                ToastUtils.show(activity, R.string.share_song_cannot_share);
            }
        }
    };

    public BaseShareHandler(T content) {
        this.content = content;
    }

    public BaseShareHandler(T content, HashMap<String, Object> otherDataMap) {
        this(content);
        this.otherDataMap = otherDataMap;
    }

    /** 在 activity 上弹出分享面板 */
    public void show(AbsFrameworkActivity activity) {
        this.activity = activity;
        this.context = activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissShare();
        View root = LayoutInflater.from(activity).inflate(R.layout.comm_share_layout, null);
        GridView gridView = (GridView) root.findViewById(R.id.share_grid_id);
        final List<ShareItem> items = getShareItems();
        ShareGridAdapter adapter = new ShareGridAdapter(activity, items, 0,
                new ShareGridAdapter.OnShareGridClickListener() {
                    @Override
                    public void onItemClick(int type) {
                        for (ShareItem item : items) {
                            if (item.getType() == type) {
                                onShareItemClick(item);
                                return;
                            }
                        }
                    }
                });
        gridView.setAdapter(adapter);
        adContainer = root.findViewById(R.id.share_ad_container);
        adImage = (ImageView) root.findViewById(R.id.share_ad_image);
        dialog = new PlaylistDialog(activity);
        dialog.setTitle("分享");
        dialog.setBodyView(root);
        dialog.setNegativeText("取消");
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                onDestroy();
            }
        });
        dialog.show();
        onInit(null);
    }

    /** 面板弹出后：子类在这里开始取要分享的内容（头像、广告等） */
    public void onInit(Bundle bundle) {
    }

    /** 点了一个渠道、发送之前；返回 true 时不再发送 */
    public boolean onPrepare(ShareItem item) {
        return false;
    }

    /** 面板关掉了 */
    public void onDestroy() {
    }

    /** 广告图显示后重新排版广告区 */
    protected void updateAdLayout() {
        if (adContainer != null) {
            adContainer.requestLayout();
        }
    }

    /** 广告区的"关闭"按钮 */
    protected void setAdClickListener(View.OnClickListener listener) {
        if (adContainer != null) {
            adContainer.findViewById(R.id.share_ad_close).setOnClickListener(listener);
        }
    }

    protected List<ShareItem> getShareItems() {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.comm_share_logo_weixin_selector, "微信好友", TYPE_WEIXIN));
        items.add(new ShareItem(R.drawable.comm_share_logo_friend_selector, "朋友圈", TYPE_WEIXIN_TIMELINE));
        items.add(new ShareItem(R.drawable.comm_share_logo_qq_selector, "QQ好友", TYPE_QQ));
        items.add(new ShareItem(R.drawable.comm_share_logo_qzone_selector, "QQ空间", TYPE_QZONE));
        items.add(new ShareItem(R.drawable.comm_share_logo_weibo, "新浪微博", TYPE_WEIBO));
        items.add(new ShareItem(R.drawable.comm_share_logo_other, "其他", TYPE_OTHER));
        return items;
    }

    /** 点了一个渠道；微信好友的 timeline 为 true、朋友圈为 false（子类发给微信时取反） */
    public boolean onShareItemClick(ShareItem item) {
        if (onPrepare(item)) {
            return true;
        }
        switch (item.getType()) {
            case TYPE_WEIXIN:
                return shareToWeixin(item, true);
            case TYPE_WEIXIN_TIMELINE:
                return shareToWeixin(item, false);
            case TYPE_QQ:
                return shareToQq(item);
            case TYPE_QZONE:
                return shareToQzone(item);
            case TYPE_WEIBO:
                return shareToWeibo(item);
            case TYPE_OTHER:
                return shareToOther(item);
            case TYPE_APP_FRIEND:
                return shareToAppFriend(item);
            case TYPE_COPY_LINK:
                return copyLink(item);
            default:
                return false;
        }
    }

    protected boolean shareToWeixin(ShareItem item, boolean timeline) {
        dismissShare();
        return true;
    }

    public boolean shareToWeibo(ShareItem item) {
        dismissShare();
        return true;
    }

    public boolean shareToQq(ShareItem item) {
        dismissShare();
        return true;
    }

    public boolean shareToQzone(ShareItem item) {
        dismissShare();
        return true;
    }

    public boolean shareToOther(ShareItem item) {
        dismissShare();
        return true;
    }

    public boolean shareToAppFriend(ShareItem item) {
        dismissShare();
        return true;
    }

    public boolean copyLink(ShareItem item) {
        dismissShare();
        return true;
    }

    /** 微博客户端回到应用时的结果；微博 SDK 是 stand-in，没有要交给它的 */
    protected void onWeiboResult(Intent intent, WbShareCallback wbshareCallback) {
    }

    protected void dismissShare() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 不再用这个分享处理：关掉面板，忘掉网页回调 */
    public void release() {
        dismissShare();
        webCallback = null;
    }

    public Context getContext() {
        return activity;
    }

    public Context getAppContext() {
        return KGCommonApplication.getContext();
    }

    /** 取资源用的 Context：有页面时为页面 */
    public Context getResourceContext() {
        return activity != null ? activity : getAppContext();
    }

    protected Handler getHandler() {
        return handler;
    }

    protected WxShareSender getWxShareSender() {
        if (wxShareSender == null) {
            wxShareSender = new WxShareSender(activity);
        }
        return wxShareSender;
    }

    protected QqShareSender getQqShareSender() {
        if (qqShareSender == null) {
            qqShareSender = new QqShareSender(activity);
        }
        return qqShareSender;
    }

    protected QzoneShareSender getQzoneShareSender() {
        if (qzoneShareSender == null) {
            qzoneShareSender = new QzoneShareSender(activity);
        }
        return qzoneShareSender;
    }

    protected FriendShareSender getFriendShareSender() {
        if (friendShareSender == null) {
            friendShareSender = new FriendShareSender();
        }
        return friendShareSender;
    }

    protected WeiboShareHelper getWeiboShareSender() {
        if (weiboShareSender == null) {
            weiboShareSender = new WeiboShareHelper(activity);
        }
        return weiboShareSender;
    }
}
