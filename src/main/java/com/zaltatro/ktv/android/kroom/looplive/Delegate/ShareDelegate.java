/*
 * Builds the share dialog for the loop-live room and sends the current ShareContent to the chosen
 * channel. initShareItems fixes the grid entries and their type codes. A click goes from the grid
 * through handleItemClick to onShareItemClick, which dispatches on the type to a channel method,
 * logs a click event when the channel returns true, and dismisses the dialog. Channel methods
 * share one lazily created ShareEntry, and results come back through callbacks that only show
 * toasts. setShareContent must be called before the WeChat, QQ, Qzone or Weibo paths run, since
 * they pass the content on without checking it.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.widget.BaseShareDelegate;
import com.zaltatro.common.share.ui.ShareGridAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环直播房间的分享功能管理
 */
public class ShareDelegate extends BaseShareDelegate {

    private Context  context;
    private List<ShareItem> shareItems = new ArrayList<>();
    private ShareEntry shareEntry;
    /**
     * Set on each WeChat share: true for the timeline item (type 0) and false for the chat item
     * (type 1).
     */
    private boolean sendAsVideo;
    private ShareContent shareContent;

    /**
     * Bound to the main looper, so the install-prompt toast runs on the UI thread whichever thread
     * posts the message.
     */
    private Handler  qzoneHandler;
    /**
     * Only has to match the check in handleMessage.
     */
    private final int qzoneMessageWhat = 0x123;
    /**
     * Sent as the first value of every click event.
     */
    private int sourceId;

    public ShareDelegate(Activity context, int sourceId) {
        super(context);

        this.context = context;
        this.sourceId = sourceId;
        initShareItems();
        initQzoneHandler();
    }

    private void initQzoneHandler() {
        qzoneHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == qzoneMessageWhat){
                    ToastUtils.show(activity, "请安装QQ空间客户端");
                }
            }
        };
    }

    @Override
    protected List<ShareItem> getShareItems() {
        return shareItems;
    }

    public Handler getQzoneHandler() {
        return qzoneHandler;
    }

    private void initShareItems() {
        // The type codes set here are the ones shareToChannel and onShareItemClick switch on: 1
        // chat, 0 timeline, 3 QQ and 4 Qzone. The grid shows the items in this order.
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_weixin_selector, context.getString(R.string.ktv_share_weixin), 1));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_friend_selector, context.getString(R
                .string.ktv_share_weixin_friend), 0));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_qq_selector, context.getString(R.string.ktv_share_qq),
                3));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_qzone_selector, context.getString(R
                .string.ktv_share_qzone), 4));
    }

    //微信好友
    public boolean shareToWeixin(ShareItem item) {
        // A rapid repeated tap returns true without sharing, so onShareItemClick still logs the
        // click and closes the dialog.
        if (AppStatHelper.isRapidRepeat()) {
            return true;
        }
        sendAsVideo = false;
        getShareEntry().share(sendAsVideo, shareContent, wxCallback);

        return true;
    }

    //微信朋友圈
    public boolean shareToWeixinTimeline(ShareItem item) {
        if (AppStatHelper.isRapidRepeat()) {
            return true;
        }
        sendAsVideo = true;
        getShareEntry().share(sendAsVideo, shareContent, wxCallback);

        return true;
    }

    /**
     * Shared by both WeChat items; it only shows a toast for each outcome.
     */
    KTVWXEventHandler.WxShareCallback wxCallback = new KTVWXEventHandler.WxShareCallback() {
        @Override
        public void onSuccess() {
            ToastUtils.show(activity, R.string.ktv_share_success);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(activity, R.string.ktv_share_cancel);
        }

        @Override
        public void onFail() {
            ToastUtils.show(activity, R.string.ktv_share_fail);
        }
    };

    public boolean shareToSina(ShareItem item) { //新浪微博
        if (AppStatHelper.isRapidRepeat()) {
            return true;
        }
        String title = shareContent.getTitle() + (TextUtils.isEmpty(shareContent.getContent()) ? "" : shareContent.getContent());
        title = TextUtils.isEmpty(title) ? "#斗歌#" : title;
        // Uses the text listener, whose error path asks the user to install the Weibo client when
        // no error object comes back.
        getShareEntry().shareToWeibo(shareContent, textShareListener);

        return true;

    }

    //qq
    public boolean shareToQQ(ShareItem item) {
        if (AppStatHelper.isRapidRepeat()) {
            return true;
        }
        getShareEntry().shareToQq(shareContent, imageShareListener);

        return true;
    }

    public boolean shareToQzone(ShareItem item) { //QZone
        if (AppStatHelper.isRapidRepeat()) {
            return true;
        }
        // If Qzone is not available, the prompt is posted through the main-thread handler and
        // nothing is shared.
        if(!QzoneShareHelper.isAvailable()){
            getQzoneHandler().sendEmptyMessage(qzoneMessageWhat);
        }else{
            getShareEntry().shareToQzone(shareContent, imageShareListener);
            // After a Qzone share is handed off, the host activity is finished.
            activity.finish();
        }
        return true;
    }


    /**
     * Types outside the known codes land here; it shares nothing but returns true, so the dialog
     * closes and no click event matches.
     */
    public boolean shareToOther(ShareItem item) {
        if (AppStatHelper.isRapidRepeat()) {
            return true;
        }

        return true;
    }


    private ShareCallback imageShareListener = new ShareCallback() {
        @Override
        public void onSuccess(ShareSuccess shareSuccess) {
            // Result codes 0 and 1 both count as success; any other code shows the message carried
            // by the result.
            if (shareSuccess.getCode() == 1
                    || shareSuccess.getCode() == 0) {
                ToastUtils.show(activity, R.string.ktv_share_success);
            } else {
                ToastUtils.show(activity, shareSuccess.getMessage());
            }
        }

        @Override
        public void onError(ShareError shareError) {
            // An error without a message shows nothing.
            if (shareError != null && !TextUtils.isEmpty(shareError.getMessage())) {
                ToastUtils.show(activity, shareError.getMessage());
            }
        }

        @Override
        public void onCancel(ShareCancel shareCancel) {
            ToastUtils.show(activity, R.string.ktv_share_cancel);
        }
    };
    private ShareCallback textShareListener = new ShareCallback() {
        @Override
        public void onSuccess(ShareSuccess shareSuccess) {
            if (shareSuccess.getCode() == 1
                    || shareSuccess.getCode() == 0) {
                ToastUtils.show(activity, R.string.ktv_share_success);
            } else {
                ToastUtils.show(activity, shareSuccess.getMessage());
            }
        }

        @Override
        public void onError(ShareError shareError) {
            // A null error is taken as a missing Weibo client; a non-null error shows its message
            // only if it has one.
            if (shareError == null) {
                ToastUtils.show(activity, "请先安装新浪微博客户端");
            }
            if (shareError != null && !TextUtils.isEmpty(shareError.getMessage())) {
                ToastUtils.show(activity, shareError.getMessage());
            }
        }

        @Override
        public void onCancel(ShareCancel shareCancel) {
            ToastUtils.show(activity, R.string.ktv_share_cancel);
        }
    };

    @Override
    protected String getTitle() {
        return "分享到";
    }


    /**
     * Created on first use and reused for every later share from this delegate.
     */
    protected ShareEntry getShareEntry() {

        if (shareEntry == null) {
            shareEntry = new ShareEntry(activity);
        }

        return shareEntry;
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.comm_share_layout, null);
        // Grid clicks pass only the item type on to onShareItemSelected.
        gridAdapter = new ShareGridAdapter(activity, getShareItems(), 0, new ShareGridAdapter.OnShareGridClickListener() {
            @Override
            public void onItemClick(int type) {
                onShareItemSelected(type);
            }
        });
        ((GridView) root.findViewById(R.id.share_grid_id)).setAdapter(gridAdapter);
        return root;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    protected boolean handleItemClick(ShareItem shareItem) {
        // Item clicks are routed to onShareItemClick, which does the dispatch, the logging and the
        // dismissal.
        return onShareItemClick(shareItem);
    }

    /** 按分享项的类型发到各渠道（类型见 initShareItems） */
    private boolean shareToChannel(ShareItem item) {
        switch (item.getType()) {
            case 1: return shareToWeixin(item);
            case 0: return shareToWeixinTimeline(item);
            case 3: return shareToQQ(item);
            case 4: return shareToQzone(item);
            case 5: return shareToSina(item);
            default: return shareToOther(item);
        }
    }

    protected boolean onShareItemClick(ShareItem shareItem) {
        // Analytics fire only for clicks a channel accepts. The dialog is dismissed in every
        // case, whether the click was accepted or not.
        boolean isShareLegal = shareToChannel(shareItem);
        // The event name follows the item type; every event carries the source id and the room
        // type read from LoopLiveRoomFragment's static field at the time of the click.
        if (isShareLegal){
            switch (shareItem.getType()) {
                case 1:{ //微信
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_weixin",String.valueOf(sourceId) , String.valueOf(LoopLiveRoomFragment.roomType));
                } break;
                case 0:{  //微信朋友圈
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_friend",String.valueOf(sourceId) , String.valueOf(LoopLiveRoomFragment.roomType));
                } break;

                case 3:{ //qq
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_qq",String.valueOf(sourceId) , String.valueOf(LoopLiveRoomFragment.roomType));
                } break;

                case 4:{ //空间
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_qqspace",String.valueOf(sourceId) , String.valueOf(LoopLiveRoomFragment.roomType));
                } break;

                case 5:{ //新浪微博
                    UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_click_share_sina",String.valueOf(sourceId) , String.valueOf(LoopLiveRoomFragment.roomType));
                } break;
            }
        }
        dismissShareDialog();
        return isShareLegal;
    }
}
