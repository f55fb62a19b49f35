/*
 * Runs the share panel for one song. On init it starts loading the song's avatar image, fetches an
 * ad config off the main thread unless AppDownloader.DeletePartyReply() returns true, and creates
 * a CountersignHelper. Each channel override (weixin, weibo, qq, qzone, copy link, system share,
 * in-app friends) traces an event, fills song.countersignCode through fillCountersign, hands the
 * song to that channel's sender or link request, and then calls the base class's method. The
 * shared song object is changed along the way: its hash may be replaced by a local path or a
 * matched hash, extraInfo is normalised, and adTag is set. The ad banner, a broadcast receiver for
 * membership and purchase changes, and the VIP prompt click listener are set up only after an ad
 * or fallback item arrives, and onDestroy releases the subscription and the receiver.
 */
package com.zaltatro.framework.share.handler;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.ad.AppDownloader;
import com.zaltatro.android.ad.ViperAtomsController;
import com.zaltatro.android.ad.AdJumper;
import com.zaltatro.android.ads.config.AdRequest;
import com.zaltatro.android.ads.config.model.AdPayload;
import com.zaltatro.android.ads.config.model.AdPayload.AdItem;
import com.zaltatro.android.ads.config.model.response.AdFallbackItem;
import com.zaltatro.android.ads.config.model.response.AdResponse;
import com.zaltatro.android.ads.report.AdTracker;
import com.zaltatro.android.ads.report.model.AdEvent;
import com.zaltatro.android.advertise.AdvertiseManager;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.ShareUtils2;
import com.zaltatro.android.mymusic.localmusic.match.LocalMusicMatcher;
import com.zaltatro.android.share.countersign.api.CountersignApi;
import com.zaltatro.android.share.countersign.helper.CountersignHelper;
import com.zaltatro.android.share.countersign.request.CountersignRequest;
import com.zaltatro.android.userCenter.ShareFriendListFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.bean.ShareSetting;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.utils.ClientParams;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.common.utils.AvatarCallback;
import com.zaltatro.framework.common.utils.AvatarImageLoader;
import com.zaltatro.framework.database.music.MusicDbHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.api.WeixinShareApi;
import com.zaltatro.framework.share.common.ShareCommonHelper;
import com.zaltatro.framework.share.common.ShareListFilter;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.entity.TraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;
import com.zaltatro.framework.statistics.kpi.KpiStatTask;
import com.zaltatro.framework.statistics.kpi.entity.KpiEntity;
import com.sina.weibo.sdk.WbSdk;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分享单曲 Handler
 */
public class SongShareHandler<T extends ShareSong> extends BaseShareHandler<ShareSong> {

    private static final String TAG = "SongShareHandler";

    /**
     * Built once per handler by initTracker. onPrepare calls buildStat on it before the channel
     * methods report through it.
     */
    private ShareStatTracker statsHelper;

    /** the shared song (the handler's content) */
    private ShareSong song;

    /**
     * Becomes true once an avatar file exists on disk. onAvatarUrlReady checks it so that a queued
     * share is replayed at most once, even when both the cache path and the callback fire.
     */
    private boolean avatarLoaded = false;

    /**
     * Set by onPrepare when a channel is picked while the avatar is still loading, so that
     * onAvatarUrlReady can replay the share with shareDialog.
     */
    private boolean sharePending = false;

    /**
     * True from the start of loadAvatar until the first call to onAvatarUrlReady, even when that
     * call finds no file.
     */
    private boolean avatarLoading = false;

    /**
     * The item the user picked while the avatar was loading. It is passed back to onShareItemClick
     * once the avatar is ready.
     */
    private ShareItem shareDialog;

    /**
     * When true, getShareItems runs ShareListFilter. When filterChannelSix is false, getShareItems
     * drops the first item of type 6.
     */
    private boolean showFilter = true;
    private boolean filterChannelSix = true;

    /**
     * Keeps its own reference to the data as song before initTracker runs, because the tracker is
     * built from song.
     */
    public SongShareHandler(ShareSong data, HashMap<String, Object> otherDataMap) {
        super(data, otherDataMap);
        song = data;
        initTracker();
    }

    public SongShareHandler(ShareSong data) {
        this(data, null);
    }

    /**
     * Used for shares launched from a web page. When multiImage is set and webCallback is
     * non-null, shareToWeibo can pass the share to the page's script instead of the native sender.
     */
    public SongShareHandler(ShareSong data, boolean multiImage, WebCallback webCallback) {
        this(data, null);
        this.webCallback = webCallback;
        this.multiImage = multiImage;
    }

    private void initTracker() {
        statsHelper = new ShareStatTracker<>(song);
    }

    @Override
    public void onInit(Bundle bundle) {
        // The avatar load dereferences song, and the countersign helper must exist before any
        // channel method calls fillCountersign.
        super.onInit(bundle);
        loadAvatar();
        // The ad request is made only when DeletePartyReply() returns false.
        if (!AppDownloader.DeletePartyReply()) {
            loadAdConfig();
        }
        countersignHelper = new CountersignHelper(song);
        // A prefetch happens only when there is no song or the song has no countersign code yet.
        // fillCountersign later reads the code from this helper and never overwrites an existing
        // one.
        if (song == null || TextUtils.isEmpty(song.countersignCode)) {
            countersignHelper.prefetch();
        }
    }

    /**
     * Two paths resolve the on-disk avatar path through findAvatarPath: the loader's callback and
     * a bitmap returned right away. Both lead to onAvatarUrlReady, whose avatarLoaded guard stops
     * a second replay.
     */
    private void loadAvatar() {
        avatarLoading = true;
        AvatarImageLoader avatarImageLoader = new AvatarImageLoader(context);
        Bitmap absImageUrl = avatarImageLoader.fetchAvatarBitmap(song.mediaKey, true, true,
                song.hash, song.songName, new AvatarCallback() {

                    @Override
                    public void imageLoaded(Bitmap bitmap, String url) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug(TAG, "get avatar url:" + url);
                        }
                        String path = AvatarImageLoader.findAvatarPath(song.hash, song.songName, song.mediaKey);
                        onAvatarUrlReady(path);
                    }
                }, 0);
        // A non-null bitmap means the image was available at once, so readiness is signalled here
        // without waiting for the callback.
        if (absImageUrl != null) {
            // 有本地图片
            String path = AvatarImageLoader.findAvatarPath(song.hash, song.songName, song.mediaKey);
            onAvatarUrlReady(path);
        }
    }

    private void onAvatarUrlReady(String absImageUrl) {
        // avatarLoading is cleared whatever the outcome, so a missing or empty path still stops
        // onPrepare from queueing. Only an existing file sets avatarLoaded and replays a share
        // that was queued.
        avatarLoading = false;
        if (!TextUtils.isEmpty(absImageUrl) &&
                !avatarLoaded &&
                FileUtils.isFileExist(absImageUrl)) {

            avatarLoaded = true;
            if (sharePending) {
                onShareItemClick(shareDialog);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both objects exist only if the ad path ran far enough. The null checks cover a skipped
        // loadAdConfig, an early return on the hide mark, and payloads with no ad or fallback
        // item.
        if (null != adSubscription) {
            adSubscription.unsubscribe();
        }
        if (null != stateReceiver) {
            IntentBroadcaster.unregisterReceiver(stateReceiver);
        }
    }


    @Override
    public boolean onPrepare(ShareItem item) {
        statsHelper.buildStat();
        // If the avatar is still loading, the chosen item is remembered so onAvatarUrlReady can
        // replay it, and the calling thread then blocks for one second.
        if (avatarLoading) {
            sharePending = true;
            shareDialog = item;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                LogUtils.error(e);
            }
        }

        // One click trace is sent when any of the three share-trace switches is on.
        if (AppConfig.getInstance().isShareEntryTraceOn() || AppConfig.getInstance().isSharePanelTraceOn()
                || AppConfig.getInstance().isShareClickTraceOn()) {
            BaseTask it = new BaseTask(context, EasyTraceEvents.SHARE, "分享弹窗-点击任一分享渠道");
            BackgroundServiceUtil.trace(it);
        }

        // An empty or "0" extraInfo is normalised to an empty string before sendChannelLink
        // formats it into share links.
        if (TextUtils.isEmpty(song.extraInfo) || "0".equals(song.extraInfo)) {
            song.extraInfo = "";
        }

        return false;
    }

    @Override
    protected boolean shareToWeixin(ShareItem item, boolean isFriend) {
        // isFriend false means a timeline share, so the trace label and the sender calls use
        // isTimeline.
        boolean isTimeline = !isFriend;

        TraceEvent event = new TraceEvent(String.valueOf(song.sourceId),
                isTimeline ? "微信朋友圈" : "微信好友",
                1,
                song.songName);

        event.setHash(song.hash);
        event.setSessionId(song.sessionId);
        event.setErrorCode(song.errorCode);
        event.setShareFrom(song.shareFrom);
        event.setAvatarSource(song.avatarSource);
        event.setDuration(song.duration);

        BackgroundServiceUtil.trace(new ShareTask(context, event));


        statsHelper.shareToWeixin(isTimeline, getWxShareSender());

        // The code is filled before the sender is called, so the song already carries its
        // countersign code when it is shared.
        fillCountersign();

        // Songs flagged needsWechatCheck first request a server link. Code 0 shares that link,
        // code 2 shows the cannot-share toast, and codes 1 and 3 show a network toast. Any other
        // code shows nothing. Songs without the flag share title and singer text directly.
        if (song.needsWechatCheck) {
            // 先获取分享链接.
            WeixinShareApi.ShareResult result = sendWeixinShare();
            if (result != null && result.code == 0) {
                getWxShareSender().shareUrl(result.link, activity, song.songName, isTimeline);
            } else if (result.code == 2) {
                ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.share_song_cannot_share);
            } else if (result.code == 1 || result.code == 3) {
                ToastUtils.show(activity,
                        "网络问题请稍后再试");
            }
        } else {
            getWxShareSender().shareText(song.singerName, context, song.songName, null, isTimeline);
        }
        return super.shareToWeixin(item, isFriend);
    }


    @Override
    public boolean shareToWeibo(ShareItem item) {
        // When the share comes from a web page with multiImage set and the Weibo SDK supports
        // multiple images, the page's multiCallBack('weibo') script handles the share and the
        // dialog closes. No stats or trace are sent on that path.
        if (multiImage && webCallback != null && WbSdk.supportMultiImage(context)) {
            webCallback.loadUrl("javascript:multiCallBack('weibo')");
            dialog.dismiss();
        } else {
            statsHelper.reportWeibo();

            TraceEvent event = new TraceEvent(String.valueOf(song.sourceId),
                    "新浪微博",
                    1,
                    song.songName);

            event.setHash(song.hash);
            event.setSessionId(song.sessionId);
            event.setErrorCode(song.errorCode);
            event.setShareFrom(song.shareFrom);
            event.setAvatarSource(song.avatarSource);
            event.setDuration(song.duration);

            BackgroundServiceUtil.trace(new ShareTask(context, event));

            // With no hash but a local id (anything other than -1), the file path from the music
            // database is written into song.hash. This stays on the shared song for later
            // channels.
            if (TextUtils.isEmpty(song.hash) &&
                    song.localId != -1) {
                String path = MusicDbHelper.queryLocalPath(context.getApplicationContext(), song.localId);
                song.hash = path;
            }

            fillCountersign();

            getWeiboShareSender().share(activity, song.singerName, null, song.songName, null);
        }

        return super.shareToWeibo(item);
    }

    @Override
    public boolean shareToQq(ShareItem item) {
        // Same sequence as the other native channels: report stats, fill the countersign, then let
        // the sender build the share from the song.
        statsHelper.shareToQq(getQqShareSender());

        fillCountersign();
        getQqShareSender().share(null);

        return super.shareToQq(item);
    }

    @Override
    public boolean shareToQzone(ShareItem item) {
        statsHelper.shareToQzone(getQzoneShareSender());

        fillCountersign();
        getQzoneShareSender().share(null, null);

        return super.shareToQzone(item);
    }

    @Override
    public boolean copyLink(ShareItem item) {
        TraceEvent event = new TraceEvent(String.valueOf(song.sourceId),
                "复制链接",
                1,
                song.songName);

        event.setHash(song.hash);
        event.setSessionId(song.sessionId);
        event.setErrorCode(song.errorCode);
        event.setShareFrom(song.shareFrom);
        event.setAvatarSource(song.avatarSource);
        event.setDuration(song.duration);

        BackgroundServiceUtil.trace(new ShareTask(context, event));


        fillCountersign();
        // The link is requested with channel "link". sendChannelLink may rewrite song.hash,
        // singerName and songName before the text below reads them.
        WeixinShareApi.ShareResult result = sendChannelLink("link");
        if (result != null && result.code == 0
                && !TextUtils.isEmpty(result.link)) {
            ClipboardManager cm = (ClipboardManager) KGCommonApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The singer name appears only when it is set and differs from the localised
            // unknown-artist string. For example, singer "A", song "B" and link "L" give
            // "分享A的单曲《B》L（@示例应用）", and with no singer the text is "分享单曲《B》L（@示例应用）".
            String str =
                    !TextUtils.isEmpty(song.singerName)
                            && !getResourceContext().getResources().getString(com.zaltatro.android.R.string.unknown_artist_name).equals(song.singerName)
                            ? String.format("分享%s的单曲《%s》%s（@示例应用）", song.singerName, song.songName, result.link)
                            : String.format("分享单曲《%s》%s（@示例应用）", song.songName, result.link);
            ClipData clip = ClipData.newPlainText("link", str);
            com.lannefen.qmethod.pandoraex.c.d_2.a(cm, clip);


            ToastUtils.show(KGCommonApplication.getContext(), "复制链接成功");
            // A successful copy is recorded as KPI channel 10 with content type 1, plus the volume
            // score when one is present.
            KpiEntity entity = new KpiEntity();
            entity.setHash(song.hash);
            entity.setContentType(1);
            entity.setChannel(10);
            entity.setSongName(song.songName);
            if (song.hasVolumeScore) {
                entity.setVolumeScore(song.volumeScore);
            }
            StatisticsSender.send(new KpiStatTask(context, entity));
        } else if (result.code == 2) {
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.share_song_cannot_share);
        } else if (result.code == 1 || result.code == 3) {
            ToastUtils.show(activity,
                    "网络问题请稍后再试");
        }
        return super.copyLink(item);
    }

    @Override
    public boolean shareToOther(ShareItem item) {
        TraceEvent event = new TraceEvent(String.valueOf(song.sourceId),
                "其他",
                1,
                song.songName
        );
        event.setHash(song.hash);
        event.setErrorCode(song.errorCode);
        event.setSessionId(song.sessionId);
        event.setShareFrom(song.shareFrom);
        event.setAvatarSource(song.avatarSource);
        event.setDuration(song.duration);


        BackgroundServiceUtil.trace(new ShareTask(context, event));

        // A KPI record with channel 7 is sent before the system share is attempted.
        trackShare(7);

        ShareSetting setting = item.setting;

        fillCountersign();

        // setting.enabled is raised before the system share and lowered again if it throws. A
        // CountersignApi.NetworkException leads to the network-error toast and any other exception
        // to the not-available toast, both posted through getHandler().
        try {
            setting.enabled = true;
            ShareCommonHelper.shareToSystem(activity, new CountersignRequest(song.hash,
                    song.songName,
                    song,
                    song.mediaKey)
                    .setShareFrom(song.shareFrom)
                    .setType(song.countersignType)
                    .setCount(song.countersignCount)
                    .setLimit(song.countersignLimit));


        } catch (Exception e) {
            setting.enabled = false;
            if (e instanceof CountersignApi.NetworkException) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, com.zaltatro.common.R.string.network_error);
                    }
                });
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, com.zaltatro.common.R.string.share_this_song_is_not_available_so_far);
                    }
                });
            }

        }
        return super.shareToOther(item);
    }


    @Override
    public boolean shareToAppFriend(ShareItem item) {
        TraceEvent event = new TraceEvent(String.valueOf(song.sourceId),
                "示例好友",
                1,
                song.songName
        );
        event.setHash(song.hash);
        event.setErrorCode(song.errorCode);
        event.setSessionId(song.sessionId);
        event.setShareFrom(song.shareFrom);
        event.setAvatarSource(song.avatarSource);
        event.setDuration(song.duration);
        BackgroundServiceUtil.trace(new ShareTask(context, event));

        // Logged-in users share at once through shareOnIoThread with delay false. Others are sent
        // to the login fragment and nothing is shared.
        if (UserEnvironment.isLogin()) {
            shareOnIoThread(item, false);
        } else {
            KGSystemUtil.startLoginFragment(activity, true, "分享");
        }
        return super.shareToAppFriend(item);
    }

    /**
     * With delay true the work runs after the item is observed on the RxJava io scheduler.
     * Otherwise it runs on the caller's thread. Either way shareToChannel runs before
     * fillCountersign.
     */
    public void shareOnIoThread(final ShareItem item, boolean delay) {
        if (delay) {
            rx.Observable.just(item)
                    .observeOn(Schedulers.io())
                    .subscribe(new rx.functions.Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            runShare((ShareItem) o);
                        }

                        public void runShare(ShareItem item) {
                            shareToChannel(item);
                            fillCountersign();
                        }
                    });
        } else {
            shareToChannel(item);
            fillCountersign();
        }
    }

    /**
     * Records KPI channel 8, then opens ShareFriendListFragment with the song and the pending
     * multi-select state.
     */
    private void openFriendPicker() {
        KpiEntity entity = new KpiEntity();
        entity.setHash(song.hash);
        entity.setContentType(1);
        entity.setChannel(8);
        entity.setSongName(song.songName);
        StatisticsSender.send(new KpiStatTask(context, entity));

        Bundle args = new Bundle();
        args.putParcelable("song", song);
        args.putInt("shareType", 1);
        args.putInt("shareFormType", 0);
        args.putBoolean("multiMode", multiMode);
        args.putIntegerArrayList("selectedUsers", selectedUsers);
        args.putString("inputContent", inputContent);
        // multiMode, selectedUsers and inputContent are cleared after being copied into the
        // arguments, so the next picker starts without them. The share panel is then dismissed.
        multiMode = false;
        selectedUsers = null;
        inputContent = null;
        FragmentLauncher.startFragment(ShareFriendListFragment.class, args);
        dismissShare();
    }

    @Override
    protected List<ShareItem> getShareItems() {
        List<ShareItem> result = super.getShareItems();
        // The list comes from the base class. ShareListFilter is applied to it in place when
        // showFilter is set.
        if (showFilter) {
            ShareListFilter.filter(result, false);
        }

        // Only the first item of type 6 is removed, so types [1, 6, 8] become [1, 8]. The break
        // right after remove keeps the loop, whose bound s was fixed before removal, from indexing
        // past the shortened list.
        if (!filterChannelSix) {
            for (int i = 0, s = result.size(); i < s; i++) {
                ShareItem item = result.get(i);
                if (item.getType() == 6) {
                    result.remove(i);
                    break;
                }
            }
        }
        return result;
    }


    protected WeixinShareApi.ShareResult sendWeixinShare() {
        return sendChannelLink("wechat");
    }


    /**
     * Formats share_weixin_link with the URL-encoded song name, hash, songId, channel and
     * extraInfo, appends FriendMatchHelper through ShareUtils2.appendExtra, and asks
     * WeixinShareApi for a link. Callers check result.code, where 0 means success.
     */
    protected WeixinShareApi.ShareResult sendChannelLink(String channel) {
        // A missing hash with a valid local id is filled with the local file path, as in
        // shareToWeibo.
        if (TextUtils.isEmpty(song.hash)
                && song.localId != -1) {
            String path = MusicDbHelper.queryLocalPath(context.getApplicationContext(), song.localId);
            song.hash = path;
        }

        String link = ShareUtils2.appendExtra(getResourceContext().getResources().getString(com.zaltatro.common.R.string.share_weixin_link,
                UrlUtils.encode(song.songName),
                song.hash,
                song.songId,
                channel,
                song.extraInfo), song.FriendMatchHelper);


        WeixinShareApi client = new WeixinShareApi();
        WeixinShareApi.ShareResult result = client.requestLink(link,
                song.hash,
                ClientParams.get());

        // Code 2 triggers one retry. LocalMusicMatcher looks for a local match by name and hash.
        // If it yields a hash, the song's hash, singer and name are overwritten and the link is
        // requested again with channel "qq_client". The overwritten fields stay even if the retry
        // fails.
        if (result.code == 2) {

            LocalMusic localMusic = new LocalMusic();
            localMusic.setDisplayName(song.songName);
            localMusic.setHash(song.hash);

            LocalMusicMatcher matcher = new LocalMusicMatcher();
            localMusic = matcher.match(localMusic);
            if (!TextUtils.isEmpty(localMusic.getHash())) {
                song.hash = localMusic.getHash();
                song.singerName = localMusic.getSingerName();
                song.songName = localMusic.getDisplayName();
                String qqLink = getResourceContext().getResources().getString(com.zaltatro.common.R.string.share_weixin_link,
                        UrlUtils.encode(song.songName),
                        song.hash,
                        song.songId,
                        "qq_client",
                        song.extraInfo);

                result = client.requestLink(qqLink,
                        localMusic.getHash(),
                        ClientParams.get());
            }
        }
        return result;
    }


    protected void shareToChannel(ShareItem item) {
        ShareSetting setting = item.setting;
        // The item's setting is disabled while the link is requested. Only code 0 enables it
        // again, after opening the friend picker for type 8 items. Code 2 sends empty message 1 to
        // the handler, and any other code shows a network toast.
        setting.enabled = false;

        WeixinShareApi.ShareResult result = sendWeixinShare();
        if (result.code == 0) {
            pickFriendIfNeeded(item);
            setting.enabled = true;
        } else if (result.code == 2) {
            getHandler().sendEmptyMessage(1);
        } else {
            ToastUtils.show(activity, "网络问题请稍后再试");
        }
    }


    private void pickFriendIfNeeded(ShareItem item) {
        if (item.getType() == 8) {
            openFriendPicker();
        }
    }

    private void loadAdConfig() {
        // Skipped while ViperAtomsController still treats the stored hide mark as hidden.
        // ShareStateReceiver and VipPromptCallback both store a new mark.
        if (ViperAtomsController.isHidden(AppPreferences.getInstance().getAdHideMark())) {
            return;
        }

        // The request runs on the io scheduler and the result is handled on the main thread. The
        // subscription is kept so that onDestroy can cancel it.
        adSubscription = rx.Observable.just(0).map(new rx.functions.Func1<Integer, AdPayload>() {

            @Override
            public AdPayload call(Integer integer) {
                // An unsuccessful HTTP reply, an empty body, an unsuccessful response or an
                // IOException all leave the payload null, and handleAd then returns without doing
                // anything.
                AdPayload payload = null;
                try {
                    AdResponse<AdPayload> response = null;
                    retrofit2.Response<AdResponse<AdPayload>> reply = new AdRequest().createCall().execute();
                    if (reply.isSuccessful() && reply.body() != null) {
                        response = reply.body();
                    }
                    LogUtils.debug(TAG, response == null ? "" : response.toString());
                    if (null != response && response.isSuccess()) {
                        payload = response.getData();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return payload;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<AdPayload>() {
                    @Override
                    public void call(AdPayload payload) {
                        handleAd(payload);
                    }

                    public void handleAd(AdPayload payload) {
                        if (payload == null) {
                            return;
                        }
                        // Only the first ad item is used or, if there is none, the first fallback
                        // item. An ad item is shown, its tag is copied to song.adTag and its
                        // exposure is recorded. A fallback item only clears adTag.
                        AdItem adItem = payload.getAdItems().isEmpty() ? null : payload.getAdItems().get(0);
                        AdFallbackItem fallbackItem = payload.getFallbackItems().isEmpty() ? null : payload.getFallbackItems().get(0);
                        if (adItem != null) {
                            showAdBanner(adItem);
                            song.adTag = adItem.getTag();
                            AdvertiseManager.recordExposure(adItem, 9);
                            AdTracker.report(new AdEvent(adItem.getId(), "expose", "mobile_share"));
                        } else if (fallbackItem != null) {
                            onAdFallback(fallbackItem);
                            song.adTag = "";
                        } else {
                            return;
                        }

                        // The receiver and the VIP click listener are set up only when one of the
                        // two items exists. This step requires context to be an
                        // AbsFrameworkActivity.
                        registerStateReceiver((AbsFrameworkActivity) context);
                        setAdClickListener(createVipClickListener());
                    }
                });


    }

    /**
     * Glide loads the ad image as a bitmap. The ad views become visible only when the bitmap
     * arrives, but the click listener is attached right away.
     */
    public void showAdBanner(final AdItem adItem) {
        if (adItem != null) {
            com.bumptech.glide.Glide.with(activity).load(adItem.getImageUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            adImage.setVisibility(View.VISIBLE);
                            adContainer.setVisibility(View.VISIBLE);
                            adImage.setImageBitmap(bitmap);
                            updateAdLayout();
                        }
                    });
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from click tracking are caught and ignored, so they cannot stop the ad
                // jump.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                handleClick(v);
            }

            public void handleClick(View v) {
                if (adItem != null) {
                    AdTracker.report(new AdEvent(adItem.getId(), "click", "mobile_share"));
                }
                AdJumper.launchShareAd(MediaActivity.instance.get(), v, adItem);
            }
        });
    }

    private void onAdFallback(AdFallbackItem fallbackItem) {
        // nothing is shown for a fallback item
    }

    /**
     * Registered only after an ad or fallback item arrives. onDestroy unregisters it when it is
     * set.
     */
    private ShareStateReceiver stateReceiver;

    /**
     * Set by loadAdConfig unless the hide-mark check returns first.
     */
    private rx.Subscription adSubscription;

    /**
     * Listens for three actions: membership state, music package state and a successful music
     * purchase.
     */
    private void registerStateReceiver(AbsFrameworkActivity activity) {
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("kugoudouge.com.kugou.android.action.vip_state_change");
        stateFilter.addAction("kugoudouge.com.kugou.android.action.music_package_state_change");
        stateFilter.addAction("kugoudouge.com.kugou.android.action.buy_music_success");
        stateReceiver = new ShareStateReceiver(activity, this);
        IntentBroadcaster.registerReceiver(stateReceiver, stateFilter);
    }

    /**
     * Weak references keep the registered receiver from holding the activity or handler alive. A
     * cleared reference or a finishing activity makes onReceive do nothing.
     */
    private static class ShareStateReceiver extends BroadcastReceiver {

        private WeakReference<SongShareHandler> presenterRef;
        private WeakReference<AbsFrameworkActivity> activityRef;

        public ShareStateReceiver(AbsFrameworkActivity activity,
                                  SongShareHandler handler) {
            presenterRef = new WeakReference<>(handler);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AbsFrameworkActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            final SongShareHandler presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }

            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.action.music_package_state_change".equals(action)
                    || "kugoudouge.com.kugou.android.action.vip_state_change".equals(action)
                    || "kugoudouge.com.kugou.android.action.buy_music_success".equals(action)) {
                // On the UI thread, if the user is now ad-free, the ad area is hidden and a new
                // hide mark from ViperAtomsController.newMark() is stored. loadAdConfig checks
                // that mark before requesting ads.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UserEnvironment.isAdFree()) {
                            presenter.hideTitleDivider();
                            AppPreferences.getInstance().setAdHideMark(ViperAtomsController.newMark());
                        }
                    }
                });
            }
        }
    }

    /**
     * Each call builds a new VipPromptClickListener bound to this handler.
     */
    private View.OnClickListener createVipClickListener() {
        return new VipPromptClickListener(this);
    }

    /**
     * Package-private so that ShareStateReceiver and VipPromptCallback can collapse the ad area. A
     * dialog without the divider view still gets its ad container hidden.
     */
    final void hideTitleDivider() {
        View divider = dialog.findViewById(com.zaltatro.android.R.id.titleAreaDivider);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        adContainer.setVisibility(View.GONE);
    }

    private CountersignHelper countersignHelper = null;

    /**
     * Only a non-null song with a hash and no code yet gets a code from countersignHelper. An
     * existing code is never overwritten. The helper must already exist, which onInit ensures.
     */
    private void fillCountersign() {
        if (song != null && !TextUtils.isEmpty(song.hash) && TextUtils.isEmpty(song.countersignCode)) {
            song.countersignCode = countersignHelper.getCountersign();
        }

    }

    /**
     * Sends a KPI record with content type 1 and the given channel number, for example 7 from
     * shareToOther. The volume score is included only when hasVolumeScore is set.
     */
    protected void trackShare(int shareState) {
        KpiEntity entity = new KpiEntity();
        entity.setHash(song.hash);
        entity.setContentType(1);
        entity.setChannel(shareState);
        entity.setSongName(song.songName);
        if (song.hasVolumeScore) {
            entity.setVolumeScore(song.volumeScore);
        }
        StatisticsSender.send(new KpiStatTask(context, entity));
    }
}
