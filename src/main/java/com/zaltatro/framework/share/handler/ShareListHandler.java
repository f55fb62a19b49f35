/*
 * Shares a ShareList (playlist or album) to each channel and pairs every send with statistics. On
 * each item click, ShareStatTracker builds an APM event and attaches it to the WeChat, QQ and
 * Qzone senders. Trace events are posted through BackgroundServiceUtil for WeChat, Weibo, other,
 * in-app friend and copy-link. In-app friend sharing requires login and opens a friend-list
 * fragment carrying the list and any pending selection state, which is cleared afterwards.
 * Copy-link builds album or playlist wording and reports a KPI action.
 */
package com.zaltatro.framework.share.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.userCenter.ShareFriendListFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.utils.TimeUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.link.ShareLinkGenerator;
import com.zaltatro.framework.statistics.easytrace.entity.TraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;
import com.zaltatro.framework.statistics.kpi.KpiEvent;
import com.zaltatro.framework.statistics.kpi.entity.ShareActionInfo;
import com.sina.weibo.sdk.WbSdk;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareListHandler<T extends ShareList> extends BaseShareHandler<ShareList> {

    /**
     * Built from content in initTracker. onShareItemClick calls buildStat before the base click
     * handling, because the tracker's channel methods do nothing while its event is null.
     */
    private ShareStatTracker tracker;

    /**
     * Delegates to the two-argument constructor with a null map, then sets the web callback and
     * multi-image flag that shareToWeibo checks.
     */
    public ShareListHandler(ShareList list, boolean multiImage, WebCallback callback) {
        this(list, null);
        initTracker();
        this.webCallback = callback;
        this.multiImage = multiImage;
    }

    public ShareListHandler(ShareList list, HashMap<String, Object> map) {
        super(list, map);
        initTracker();
    }

    /**
     * The trimmed nickname is used only for the emptiness test and is not written back. A nickname
     * of "  " trims to "" and is replaced by the default, while " a " stays as it is.
     */
    private void initTracker() {
        tracker = new ShareStatTracker<>(content);
        String nickName = content.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName.trim();
        }
        if (content != null && TextUtils.isEmpty(nickName)) {
            content.setNickName("悦听用户");
        }
    }

    @Override
    public boolean onShareItemClick(ShareItem b_) {
        tracker.buildStat();
        return super.onShareItemClick(b_);
    }

    @Override
    protected boolean shareToWeixin(ShareItem item, boolean timeline) {
        // The flag passed to the tracker and to the WeChat sender is the inverse of timeline, and
        // the trace label is chosen from that inverse.
        final boolean isTimeLineOrFriend = !timeline;
        // Place code is 4 for source type "album" and 2 for anything else, including null, because
        // equals is called on the literal. Every trace and reportAction use the same rule.
        int placeCode = "album".equals(content.getSourceType()) ? 4 : 2;
        TraceEvent track = new TraceEvent(content.getTracePath(), isTimeLineOrFriend ? "微信朋友圈" : "微信好友", placeCode, content.getName());
        track.setCustom(content.getTraceExtra());
        BackgroundServiceUtil.trace(new ShareTask(activity, track));
        tracker.shareToWeixin(isTimeLineOrFriend, getWxShareSender());
        getWxShareSender().setListMode(true).shareList(item.source, activity, isTimeLineOrFriend, content.getListId(), content.getId(), content.getSourceType(),
                content.getName(), content.getImgUrl(), content.getContent(), content.getListType(), content.getUserId(), content.getGlobalId(), content.getNickName(), content.getAuthor(), content.getSingerName(), content.getExtraParams());
        return super.shareToWeixin(item, timeline);
    }

    @Override
    public boolean shareToWeibo(ShareItem item) {
        if (multiImage && webCallback != null && WbSdk.supportMultiImage(activity)) {
            webCallback.loadUrl("javascript:multiCallBack('weibo')");
            dialog.dismiss();
        } else {
            int placeCode = "album".equals(content.getSourceType()) ? 4 : 2;
            TraceEvent track = new TraceEvent(content.getTracePath(), "新浪微博", placeCode, content.getName());
            track.setCustom(content.getTraceExtra());
            BackgroundServiceUtil.trace(new ShareTask(activity, track));
        }
        return super.shareToWeibo(item);
    }

    @Override
    public boolean shareToQq(ShareItem item) {
        // The tracker sets the event on the sender before the share call is made.
        tracker.shareToQq(getQqShareSender());
        getQqShareSender().setListMode(true).shareList(item.source, content);
        return super.shareToQq(item);
    }

    @Override
    public boolean shareToQzone(ShareItem item) {
        tracker.shareToQzone(getQzoneShareSender());
        getQzoneShareSender().setListMode(true).shareList(item.source, content);
        return super.shareToQzone(item);
    }

    @Override
    public boolean shareToOther(ShareItem item) {
        int placeCode = "album".equals(content.getSourceType()) ? 4 : 2;
        TraceEvent track = new TraceEvent(content.getTracePath(), "其他", placeCode, content.getName());
        track.setCustom(content.getTraceExtra());
        BackgroundServiceUtil.trace(new ShareTask(activity, track));
        ShareUtils.shareBill(item.source, getContext(), content.getListId(), content.getId(), content.getSourceType(), content.getName(), content.getImgUrl(), content.getContent(), content.getListType(),
                content.getUserId(), content.getGlobalId(), content.getNickName(), content.getExtraParams());
        return super.shareToOther(item);
    }

    @Override
    public boolean shareToAppFriend(ShareItem item) {
        //转发分享打点
        int placeCode = "album".equals(content.getSourceType()) ? 4 : 2;
        TraceEvent track = new TraceEvent(content.getTracePath(), "悦听好友", placeCode, content.getName());
        track.setCustom(content.getTraceExtra());
        BackgroundServiceUtil.trace(new ShareTask(activity, track));
        // When the user is not logged in, the login screen opens instead and no share starts; the
        // trace event is posted in both cases.
        if (!UserEnvironment.isLogin()) {
            KGSystemUtil.startLoginFragment(getContext(), true, "分享");
        } else {
            startFriendShare(item, false);
        }
        return super.shareToAppFriend(item);
    }

    @Override
    protected List<ShareItem> getShareItems() {
        return super.getShareItems();
    }


    /**
     * With async true the friend share runs on an IO scheduler thread. The only call passes false,
     * so it runs on the caller's thread.
     */
    private void startFriendShare(ShareItem item, boolean async) {
        if (!async) {
            shareToFriend(item);
            return;
        }
        Observable.just(item).observeOn(Schedulers.io()).subscribe(new Action1<ShareItem>() {
            @Override
            public void call(ShareItem shareItem) {
                shareToFriend(shareItem);
            }
        });
    }

    private void shareToFriend(ShareItem item) {

        // The current user's id is written into the list before the sender builds the share. If
        // the sender returns false, nothing is launched or reported.
        content.setUserId(UserEnvironment.getUserId());


        if (!getFriendShareSender().shareList(item.source, content)) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("list", (Parcelable) content);
        args.putInt("shareType", getFriendShareSender().shareType);
        args.putInt("shareFormType", 0);
        args.putBoolean("multiMode", multiMode);
        args.putIntegerArrayList("selectedUsers", selectedUsers);
        args.putString("inputContent", inputContent);
        // Cleared after being copied into args, so a later share starts with no multi-mode, no
        // selected users and no input text.
        multiMode = false;
        selectedUsers = null;
        inputContent = null;
        FragmentLauncher.startFragment(ShareFriendListFragment.class, args);
        reportAction(8);
        dismissShare();
    }


    @Override
    public boolean copyLink(ShareItem item) {
        int placeCode = "album".equals(content.getSourceType()) ? 4 : 2;
        TraceEvent track = new TraceEvent(content.getTracePath(), "复制链接", placeCode, content.getName());
        track.setCustom(content.getTraceExtra());
        BackgroundServiceUtil.trace(new ShareTask(activity, track));
        ShareLinkGenerator generator = new ShareLinkGenerator();
        ShareLinkGenerator.ShareLink link = new ShareLinkGenerator.ShareLink();
        int now = TimeUtils.getCurrentTime();
        // The limit check runs only when the first three tests are all false, which means a
        // non-special playlist whose source type is "myplaylist". If that check does not return 1,
        // control falls through to the network-error toast.
        if (ShareUtils.isShareSpecial(content.getSourceType()) || !ShareUtils.isSharePlaylist(content.getSourceType())
                || !content.getSourceType().equals("myplaylist")
                || generator.checkShareLimit(content.getGlobalId(), content.getId(), content.getUserId(), content.getListType(), now) == 1) {
            // Clipboard text for an album with a known singer includes the singer, plus the album
            // name unless the name is empty or the unknown-album label. Without a known singer it
            // uses the name alone, and a playlist adds the author when present. Each ends with the
            // URL and the app tag. Code 2 shows the cannot-share message and codes 1 and 3 a
            // network message; code 0 with an empty URL shows nothing.
            if (link.code == 0 && !TextUtils.isEmpty(link.url)) {
                String sharetype = content.getSourceType();
                com.lannefen.qmethod.pandoraex.c.d_2.a((ClipboardManager) KGCommonApplication.getContext().getSystemService("clipboard"),
                  ClipData.newPlainText("link", "album".equals(sharetype) ? (!TextUtils.isEmpty(content.getSingerName())
                    && !getResourceContext().getString(R.string.unknown_artist_name).equals(content.getSingerName())
                    ? (!TextUtils.isEmpty(content.getName()) && !"未知专辑".equals(content.getName())
                      ? String.format("分享%s的专辑《%s》%s（@悦听）", content.getSingerName(), content.getName(), link.url)
                      : String.format("分享%s的专辑%s（@悦听）", content.getSingerName(), link.url))
                    : String.format("分享专辑《%s》%s（@悦听）", content.getName(), link.url))
                  : TextUtils.isEmpty(content.getAuthor())
                    ? String.format("分享歌单《%s》%s（@悦听）", content.getName(), link.url)
                    : String.format("分享%s的歌单《%s》%s（@悦听）", content.getAuthor(), content.getName(), link.url)));
                ToastUtils.show(getAppContext(), "复制链接成功");
                reportAction(10);
            } else if (link.code == 2) {
                ToastUtils.show(getAppContext(), com.zaltatro.common.R.string.share_list_cannot_share);
            } else if (link.code == 1 || link.code == 3) {
                ToastUtils.show(getAppContext(), "网络问题请稍后再试");
            }
            return super.copyLink(item);
        }
        // Posted to the UI thread so the toast is shown there whatever thread calls copyLink.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(activity, "网络错误，请重试");
            }
        });
        return super.copyLink(item);
    }


    /**
     * Source type follows the same rule as the traces: 4 for album, 2 otherwise. Callers pass 8
     * after opening the friend list and 10 after a successful copy.
     */
    protected void reportAction(int action) {
        //分享行为统计
        ShareActionInfo info = new ShareActionInfo();
        if ("album".equals(content.getSourceType())) {
            info.setSourceType(4);
        } else {
            info.setSourceType(2);
        }
        info.setAction(action);
        info.setListName(content.getName());
        info.setListId(content.getListId());
        StatisticsSender.send(new KpiEvent(activity, info));
    }


}
