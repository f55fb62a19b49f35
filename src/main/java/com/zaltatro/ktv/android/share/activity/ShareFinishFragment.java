/*
 * Shows the screen that follows an uploaded opus. onViewCreated reads the upload details from the
 * fragment arguments, builds the share grid, cover image, contribute section and record button,
 * and sends every click through one ClickListener. The helpers it creates there (ShareHelper,
 * SongHelper, ShareOpusLauncher, ContributePresenter, FloatAdsDelegate) live in fields that later
 * handlers read, so onViewCreated must run before onFragmentFirstStart, click handling or share
 * callbacks. Back navigation goes to the zone home or to the local song list, depending on where
 * the recording started. Copying the share link also reports a daily task through a withdraw
 * status request.
 */
package com.zaltatro.ktv.android.share.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.skinpro.widget.SkinButtonNewStrokeView;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.ads.AdsBannerImage;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.RedPacket;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.dto.sing.withdraw.StatusResult;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.AppStoreScoreGuideDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.common.widget.LimitedGridView;
import com.zaltatro.ktv.android.contribute.ui.ContributePresenter;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.ads.BannerAdRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.OpusInfoRequest;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawStatusRequest;
import com.dalvatec.widget.LoadingDialog;
import com.zaltatro.ktv.android.record.helper.SongScoreHelper;
import com.zaltatro.ktv.android.share.ShareHelper;
import com.zaltatro.ktv.android.share.ShareOpusLauncher;
import com.zaltatro.common.share.ui.ShareGridAdapter;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.android.song.view.FloatAdsDelegate;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.ktv.android.zone.activity.MyCardSettingFragment;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.Date;
import java.util.Iterator;

import rx.functions.Action1;

/**
 * Serves as the share grid's click listener (onItemClick) and as SongHelper's callback
 * (onUploadExamining), so both feed back into this fragment's state.
 */
public class ShareFinishFragment extends KtvBaseTitleFragment implements ShareGridAdapter.OnShareGridClickListener, SongHelper.Callback {
    /**
     * Assigned only when the arguments contain the "redPacket" key; otherwise it stays null and is
     * handed to ShareHelper as null.
     */
    private RedPacket redPacket;
    private SkinButtonNewStrokeView contributeBtn;
    private ShareHelper shareHelper;
    private SongHelper songHelper;
    /**
     * Created in initViews and registered as a delegate; after submitContribute it holds the opus
     * info fetched from the server.
     */
    ContributePresenter contributeHelper;
    private AppStoreScoreGuideDelegate scoreDialog;

    /**
     * Compared with -10000 in onFragmentFirstStart, together with a non-empty waitTime, to choose
     * the tracking branch.
     */
    private int opusType;

    /**
     * May be null; it gates SongHelper creation, the contribute section and the record button.
     */
    SongInfo songInfo;

    /**
     * Built in initShareGrid before the adapter, because the adapter takes its share items from
     * this launcher.
     */
    private ShareOpusLauncher shareLauncher;

    private int allowChorusType;

    private LimitedGridView shareGridView;

    private ShareGridAdapter shareAdapter;

    private SkinButtonNewStrokeView recordBtn;

    private FloatAdsDelegate floatAdsDelegate;

    /**
     * Dismissed in onDestroyView if still showing, so the dialog does not outlive the view.
     */
    private LoadingDialog loadingDialog = null;

    private String waitTime;

    private int matchTimeout;

    /**
     * Cached arguments bundle; handlers later read opusid, opusHash and song_averageScore from it
     * instead of calling getArguments again.
     */
    Bundle args;

    private SkinBasicTransText chorusLink;

    private ImageViewCompat albumImage;

    /** 1 when the record button should lead to a K room instead of video recording. */
    int kroomGuideSwitch;

    private int singleMatchResult;

    private boolean handled = false;

    /**
     * Chooses the back destination in handleBack: zone home when true, local song list otherwise.
     */
    private boolean fromTing = false;

    /**
     * Returns false until onViewCreated has created the ShareHelper, and also when the helper
     * reports no red packet.
     */
    private boolean hasRedPacket() {
        ShareHelper shareHelper = this.shareHelper;
        return shareHelper != null && shareHelper.hasRedPacket();
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 1;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Reached through SongHelper.Callback; the tip is shown only while the helper still reports
     * the song as under audit.
     */
    @Override
    public void onUploadExamining() {
        SongHelper songHelper2 = this.songHelper;
        if (songHelper2 != null && songHelper2.isAuditing()) {
            ToastUtils.show(this.activity, R.string.ktv_opus_upload_examine_tips);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ktv_share_finish_layout, viewGroup, false);
    }

    @Override
    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(2);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        modifySystemStatusBar();
        // Precondition: the fragment is started with an arguments bundle, since the reads below
        // and most later handlers use this cached copy.
        this.args = getArguments();
        this.songInfo = this.args.getParcelable("songInfo");
        this.opusType = this.args.getInt("opusType");
        this.allowChorusType = this.args.getInt("allowChorusType");
        this.waitTime = this.args.getString("waitTime");
        this.matchTimeout = this.args.getInt("matchTimeout");
        // Checked with containsKey, so a bundle without a red packet leaves the field at its null
        // default.
        if (this.args.containsKey("redPacket")) {
            this.redPacket = this.args.getParcelable("redPacket");
        }
        this.fromTing = this.args.getBoolean(KtvIntent.recordPlayFromTing, false);
        String communityName = this.args.getString("communityName");
        this.singleMatchResult = this.args.getInt("singleMatchResult");
        // The order matters: initViews finds albumImage and the buttons that initShareGrid and
        // bindClickListeners use, and bindClickListeners attaches the adapter that initShareGrid
        // creates.
        initViews(view);
        initShareGrid();
        bindClickListeners(view);
        // The per-user flag defaults to true, and showUploadHeadDialog writes false under the same
        // key, so the prompt appears at most until it has been shown once; it is offered only when
        // the head image is empty or the default one.
        boolean needHeadDialog = KtvPreferences.getBoolean("no_user_head_popdialog" + GlobalUser.getUserId(), true);
        String headImg = GlobalUser.getHeadImg();
        if (needHeadDialog && (TextUtils.isEmpty(headImg) || ImageUrlUtils.isDefaultHead(headImg))) {
            showUploadHeadDialog();
        }
        // A non-empty community name only triggers an extra tracking event here; it is not stored.
        if (!TextUtils.isEmpty(communityName)) {
            UmsAgent.trackEventWithValue(this.activity, "ktv_upload_workds_lbs", "2");
        }
        // hasRedPacket and onFragmentFirstStart depend on this helper, so it has to exist before
        // the fragment first starts.
        this.shareHelper = new ShareHelper(this);
        this.shareHelper.setRedPacket(this.redPacket);
        SongInfo songInfo2 = this.songInfo;
        // A SongHelper exists only for a positive song id; when it is null, onShareItemClick skips
        // the busy and audit checks.
        if (songInfo2 != null && songInfo2.getSongId() > 0) {
            this.songHelper = new SongHelper(this.activity);
            this.songHelper.setSongId(this.songInfo.getSongId());
            this.songHelper.setCallback(this);
        }
        // Runs last; it reads song_averageScore from the cached arguments.
        showScoreDialog();
    }

    /**
     * coverChangeUrl is read after coverImgUrl, so it wins when both are present. With neither key
     * the URL stays empty, the no-album drawable is set and the method returns before Glide runs.
     */
    private void initShareGrid() {
        createShareLauncher();
        // The grid shows the opus share dialog's channels; it measures to its full height (LimitedGridView).
        this.shareAdapter = new ShareGridAdapter(this.activity, this.shareLauncher.getShareItems(), 0, this);
        String coverUrl = "";
        Bundle bundle = this.args;
        if (bundle != null && bundle.containsKey("coverImgUrl")) {
            coverUrl = this.args.getString("coverImgUrl", "");
        }
        Bundle bundle2 = this.args;
        if (bundle2 != null && bundle2.containsKey("coverChangeUrl")) {
            coverUrl = this.args.getString("coverChangeUrl", "");
        }
        if (TextUtils.isEmpty(coverUrl)) {
            this.albumImage.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
            return;
        }
        // Glide shows the default album image while loading, and on error falls back to the same
        // drawable used for an empty URL.
        Glide.with(this).load(ImageUrlUtils.getImageUrl(coverUrl)).placeholder(R.drawable.ktv_song_ablum_image_default).error(R.drawable.ktv_song_no_ablum_url_image).into(this.albumImage);
    }

    /**
     * The launcher supplies both the grid's items and the share call made in onShareItemClick; it
     * is built with getActivity(), so the fragment must be attached.
     */
    private void createShareLauncher() {
        this.shareLauncher = new ShareOpusLauncher(getActivity(), this, new ShareOpusLauncher.Listener() {
            @Override
            public void onError() {
            }

            @Override
            public void onShared(SShareOpus sShareOpus) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The positive button copies the current player's profile fields into a PersonalInfo and opens
     * MyCardSettingFragment with it; the negative button only dismisses.
     */
    private void showUploadHeadDialog() {
        DialogHelper.showDialog(this.activity, getResources().getString(R.string.ktv_change_user_head_dialog_tv), "上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                PersonalInfo personalInfo = new PersonalInfo();
                KtvPlayerInfoEntity playerInfo = GlobalUser.getPlayerInfo();
                personalInfo.setNickname(playerInfo.nickname);
                personalInfo.setSignature(playerInfo.signature);
                personalInfo.setWorkCount(playerInfo.workCount);
                personalInfo.setSongCount(playerInfo.songCount);
                personalInfo.setAge(playerInfo.age);
                Bundle bundle = new Bundle();
                // MyCardSettingFragment receives the profile as a Serializable under "playerInfo",
                // with hotMethod set to true.
                bundle.putSerializable("playerInfo", personalInfo);
                bundle.putBoolean("hotMethod", true);
                ShareFinishFragment.this.startFragment(MyCardSettingFragment.class, bundle);
            }
        }, "稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        // Written as soon as the dialog is shown rather than on a button press, so the prompt is
        // not repeated for this user whichever way the dialog is closed.
        KtvPreferences.putBoolean("no_user_head_popdialog" + GlobalUser.getUserId(), false);
    }

    private void initViews(View view) {
        initDelegates();
        getArguments().getInt("share_item_id");
        this.chorusLink = (SkinBasicTransText) view.findViewById(R.id.ktv_chorus_link);
        this.albumImage = (ImageViewCompat) view.findViewById(R.id.ktv_ablum_img);
        this.recordBtn = (SkinButtonNewStrokeView) view.findViewById(R.id.ktv_share_record_btn);
        this.contributeBtn = (SkinButtonNewStrokeView) view.findViewById(R.id.ktv_share_contribute_btn);
        View contributeSection = view.findViewById(R.id.ktv_share_contribute);
        // Registered as a delegate so it follows the fragment lifecycle; loadBannerAd later passes
        // it the fetched banner.
        this.floatAdsDelegate = new FloatAdsDelegate(this, view, 2);
        addDelegate(this.floatAdsDelegate);
        this.contributeHelper = new ContributePresenter(this);
        addDelegate(this.contributeHelper);
        // Both buttons get the same 17dp corner radius, converted to pixels for the current
        // display.
        this.contributeBtn.setCorner(CommonUtils.dpToPx(this.activity, 17.0f));
        this.recordBtn.setCorner(CommonUtils.dpToPx(this.activity, 17.0f));
        // Read from the remote config with a default of 0, so the video recording path is used
        // unless the config sets it to 1.
        this.kroomGuideSwitch = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.uploadKroomGuideSwitch, 0);
        // The contribute section appears only when the presenter supports the current version and
        // a songInfo exists; its exposure is reported only in that case.
        if (!this.contributeHelper.isSupportedVersion() || this.songInfo == null) {
            contributeSection.setVisibility(View.GONE);
        } else {
            contributeSection.setVisibility(View.VISIBLE);
            reportContributeExposure();
        }
        // Needs a songInfo plus either video support or the K room switch, and the switch decides
        // the label. Example: with canShowVideo false and the switch at 1, the button is shown
        // with the K room text; with both false it is hidden.
        if (this.songInfo != null && (VideoLauncher.canShowVideo() || this.kroomGuideSwitch == 1)) {
            this.recordBtn.setVisibility(View.VISIBLE);
            if (this.kroomGuideSwitch == 1) {
                this.recordBtn.setText("去k房唱这首歌");
            } else {
                this.recordBtn.setText("录短视频");
            }
        } else {
            this.recordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the exposure event from the arguments alone; a missing opusid makes Bundle.getLong
     * return 0, so the first value becomes "0".
     */
    private void reportContributeExposure() {
        if (this.songInfo != null && this.args != null) {
            BaseTask baseTask = new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents2.shareAdEntryExposure);
            baseTask.setSvar1("4");
            baseTask.setIvar1(String.valueOf(this.args.getLong("opusid")));
            baseTask.setIvar2(this.args.getString("songName"));
            baseTask.setIvar3(this.args.getString("song_averageScore"));
            baseTask.setSvar4(String.valueOf(NetworkUtils.getNetworkType()));
            BackgroundServiceUtil.trace(baseTask);
        }
    }

    /**
     * A single ClickListener serves every button and branches on the view id; the adapter set here
     * must already have been built by initShareGrid.
     */
    private void bindClickListeners(View view) {
        ClickListener clickListener = new ClickListener();
        view.findViewById(R.id.ktv_share_title_back).setOnClickListener(clickListener);
        view.findViewById(R.id.ktv_share_finish_btn).setOnClickListener(clickListener);
        this.recordBtn.setOnClickListener(clickListener);
        this.chorusLink.setOnClickListener(clickListener);
        this.albumImage.setOnClickListener(clickListener);
        this.contributeBtn.setOnClickListener(clickListener);
        this.shareGridView = (LimitedGridView) view.findViewById(R.id.ktv_share_girdview);
        this.shareGridView.setAdapter(this.shareAdapter);
    }

    /**
     * A pending red packet takes priority; the tracking event and the preference removal run only
     * when there is no red packet.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        loadBannerAd();
        if (hasRedPacket()) {
            this.shareHelper.showRedPacket();
        } else if (this.opusType == -10000 && !TextUtils.isEmpty(this.waitTime)) {
            UmsAgent.trackEvent(this.activity, "ktv_upload_works_pk");
            KtvPreferences.remove("keyKtvMatchImmunity" + GlobalUser.getUserId());
        }
    }

    /**
     * Hides the loading dialog and the score guide; scoreDialog is null unless showScoreDialog
     * found a high enough level, hence the null check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        AppStoreScoreGuideDelegate guideDelegate = this.scoreDialog;
        if (guideDelegate != null) {
            guideDelegate.hide();
        }
    }

    /**
     * The gates run in order: rapid repeat taps are ignored, a busy SongHelper silently blocks, an
     * auditing song shows a toast, type 7 copies a link, and any other type goes to the launcher.
     * Example: with no SongHelper and type 3, the call reaches shareLauncher.share.
     */
    private void onShareItemClick(int shareType) {
        if (!AppStatHelper.isRapidRepeat()) {
            SongHelper songHelper2 = this.songHelper;
            if (songHelper2 == null || !songHelper2.isBusy()) {
                SongHelper songHelper3 = this.songHelper;
                if (songHelper3 != null && songHelper3.isAuditing()) {
                    ToastUtils.show(this.activity, this.activity.getString(R.string.ktv_opus_audit_no_pass_tips));
                } else if (shareType == 7) {
                    if (this.args != null) {
                        // The link is built from the configured web base and the opus id; a
                        // missing opusid yields 0 in the URL.
                        String url = KtvConfig.webUrl + "/web/cdn/opus/listen?opusId=" + this.args.getLong("opusid");
                        ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(url);
                        ToastUtils.show(this.activity, "复制链接成功");
                        if (LogUtils.isDebug) {
                            LogUtils.debug("share item copy click url is:" + url);
                        }
                        UmsAgent.trackEvent(this.activity, "ktv_copy_url");
                        // Copying the link also counts toward the daily task; reportTask itself
                        // limits the request to once per day.
                        reportTask();
                    } else if (LogUtils.isDebug) {
                        LogUtils.debug("share item copy click url is empty");
                    }
                } else {
                    this.shareLauncher.prepare(this.args);
                    SongInfo songInfo2 = this.songInfo;
                    // Without a songInfo the share goes out with an empty song name.
                    String songName = songInfo2 != null ? songInfo2.getSongNameWithTag() : "";
                    this.shareLauncher.share(this.activity, songName, this.args.getLong("opusid"), true, shareType, null);
                }
            }
        }
    }

    /**
     * Shared by the finish button and the album image; a missing opusHash is sent as an empty
     * string.
     */
    final void goToPlayOpus() {
        UmsAgent.trackEvent(this.activity, "ktv_click_sharefinished_goting");
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", this.args.getLong("opusid"));
        bundle.putString("PLAY_OPUS_HASH_KEY", this.args.getString("opusHash", ""));
        startFragment(PlayOpusFragment.class, bundle);
    }

    /** Reports the share task at most once per day. */
    protected void reportTask() {
        LogUtils.debug("reportTask");
        String lastReportDate = KtvPreferences.getString("keyTaskReportDate" + GlobalUser.getUserId(), "");
        String today = DateUtils2.format(new Date(), "yyyyMMdd");
        // Dates are compared as yyyyMMdd strings, so any stored value other than today's, or an
        // empty one, allows a new request.
        if (TextUtils.isEmpty(lastReportDate) || !lastReportDate.equals(today)) {
            new WithdrawStatusRequest(this.activity).request(GlobalUser.getPlayerId(), 2, new WithdrawStatusRequest.Callback() {
                @Override
                public void onSuccess(StatusResult statusResult) {
                    if (statusResult != null && statusResult.getStatus() == 1) {
                        // The date is stored only when the status is 1, so any other result or a
                        // failure lets the next call try again; it is formatted when the response
                        // arrives, not when the request was sent.
                        KtvPreferences.putString("keyTaskReportDate" + GlobalUser.getUserId(), DateUtils2.format(new Date(), "yyyyMMdd"));
                    }
                }

                @Override
                public void onFail(int code, String msg, ProtocolError protocolError) {
                }
            });
        }
    }

    /**
     * Without arguments the fragment just finishes; otherwise fromTing picks between the zone home
     * and the local song list.
     */
    final void handleBack() {
        if (this.args != null) {
            if (this.fromTing) {
                openKtvHome();
            } else {
                openSongList();
            }
        } else {
            finish();
        }
    }

    /**
     * An already-added LocalSongTitleFragment is brought back with startFragmentFromRecent;
     * otherwise this fragment is replaced by a new one, using the same tab bundle in both cases.
     */
    private void openSongList() {
        Bundle bundle = new Bundle();
        bundle.putInt(KtvIntent.songMainTab, 2);
        boolean found = false;
        if (this.activity != null && (this.activity instanceof AbsFrameworkActivity)) {
            Iterator<Fragment> it = ((AbsFrameworkActivity) this.activity).getAddedFragments().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Fragment next = it.next();
                if (next != null && (next instanceof LocalSongTitleFragment)) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            startFragmentFromRecent(LocalSongTitleFragment.class, bundle);
        } else {
            replaceFragment(LocalSongTitleFragment.class, bundle);
        }
    }

    private void openKtvHome() {
        PageLauncher.openZoneHome(this.activity);
    }

    /**
     * Fetches the opus info, reports the share only when base info is present, then passes the
     * base info (which may be null) and the song id to the presenter; failures are ignored.
     */
    final void submitContribute() {
        if (this.args != null && this.songInfo != null) {
            new OpusInfoRequest(KGCommonApplication.getContext()).request(this.args.getLong("opusid"), 0, new OpusInfoRequest.OpusInfoCallback() {
                @Override
                public void onSuccess(SGetOpusInfo_V3 sGetOpusInfo_V3) {
                    if (sGetOpusInfo_V3.getBaseInfo() != null) {
                        ShareFinishFragment.this.reportOpusShare(sGetOpusInfo_V3.getBaseInfo());
                    }
                    ShareFinishFragment.this.contributeHelper.setOpusInfo(sGetOpusInfo_V3.getBaseInfo(), 0);
                    ShareFinishFragment.this.contributeHelper.setSongId(ShareFinishFragment.this.songInfo.getSongId());
                }

                @Override
                public void onFail(int errCode, String msg, ProtocolError error) {
                }
            });
        }
    }

    /**
     * Sends the same fields as reportContributeExposure, but under the click event and taken from
     * the server's opus info rather than from the arguments.
     */
    private void reportOpusShare(OpusBaseInfo opusBaseInfo) {
        BaseTask baseTask = new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents2.adEntryClick);
        baseTask.setSvar1("4");
        baseTask.setIvar1(String.valueOf(opusBaseInfo.getOpusId()));
        baseTask.setIvar2(opusBaseInfo.getOpusName());
        baseTask.setIvar3(opusBaseInfo.getScore());
        baseTask.setSvar4(String.valueOf(NetworkUtils.getNetworkType()));
        BackgroundServiceUtil.trace(baseTask);
    }

    @Override
    public void showMainFragment() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.showMainFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; key repeats and other keys go
        // to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true after handleBack consumes the key, so the superclass does not also run
        // its own back handling.
        handleBack();
        return true;
    }

    /**
     * Entry point from ShareGridAdapter; everything else happens in onShareItemClick.
     */
    @Override
    public void onItemClick(int shareType) {
        onShareItemClick(shareType);
    }

    /**
     * A null banner or a failed request leaves the float ads delegate untouched, so no banner is
     * shown.
     */
    private void loadBannerAd() {
        new BannerAdRequest(this.activity).request(2, new BannerAdRequest.Callback() {
            @Override
            public void onSuccess(AdsBannerImage adsBannerImage) {
                if (adsBannerImage != null) {
                    ShareFinishFragment.this.floatAdsDelegate.showBanner(adsBannerImage);
                }
            }

            @Override
            public void onFail(int code, String msg, ProtocolError protocolError) {
            }
        });
    }

    class ClickListener implements View.OnClickListener {
        private ClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Tracking errors are swallowed so that a collector failure never stops handleClick
            // from running.
            try {
                DataCollector.getInstance().trackClick(view);
            } catch (Throwable unused) {
            }
            handleClick(view);
        }

        public void handleClick(View view) {
            int id = view.getId();
            if (id == R.id.ktv_share_title_back) {
                ShareFinishFragment.this.handleBack();
            } else if (id == R.id.ktv_share_finish_btn) {
                ShareFinishFragment.this.goToPlayOpus();
            } else if (id == R.id.ktv_chorus_link) {
                UmsAgent.trackEventWithValue(ShareFinishFragment.this.activity, "ktv_click_how_to_chorus", "2");
                // The static config value is the default; a non-empty value from MainConfigManager
                // under the same key replaces it.
                String chorusUrl = ConfigUrls.getConfigValue(KtvUrlConfigKeys.staticChorusUrl);
                String overrideUrl = MainConfigManager.getInstance().getString(KtvUrlConfigKeys.staticChorusUrl);
                if (!TextUtils.isEmpty(overrideUrl)) {
                    chorusUrl = overrideUrl;
                }
                ActivityJumper.openUrl(chorusUrl);
            } else if (id == R.id.ktv_share_record_btn) {
                // With the K room switch on, the second plugin is loaded asynchronously before the
                // room starts, and load errors go to DexLoadErrorAction; without a songInfo
                // nothing happens.
                if (ShareFinishFragment.this.kroomGuideSwitch == 1) {
                    if (ShareFinishFragment.this.songInfo != null) {
                        KtvSecondModuleLoader.loadSecondPluginWithContext("ShareFinishFragment:kroom", ShareFinishFragment.this.activity).subscribe(new Action1() {
                            @Override
                            public void call(Object obj) {
                                startKroom((KtvModule) obj);
                            }

                            public void startKroom(KtvModule ktvModule) {
                                Bundle bundle = new Bundle();
                                // songInfo is checked again because the callback runs later, after
                                // the plugin load.
                                if (ShareFinishFragment.this.songInfo != null) {
                                    bundle.putParcelable(KtvIntent.songInfoExtra, ShareFinishFragment.this.songInfo);
                                }
                                bundle.putString("room_source", "18");
                                ktvModule.getKtvTarget().quickStartKroom(ShareFinishFragment.this.activity, 4, ShareFinishFragment.this, bundle);
                            }
                        }, new DexLoadErrorAction());
                    }
                } else {
                    // Both tracking events fire even when songInfo is null, but the video launch
                    // needs a songInfo.
                    UmsAgent.trackEventWithValue(ShareFinishFragment.this.activity, "ktv_click_video_recording", "2");
                    UmsAgent.trackEvent(ShareFinishFragment.this.activity, "ktv_click_sharefinished_video");
                    if (ShareFinishFragment.this.songInfo != null) {
                        VideoLauncher.startSongVideo(ShareFinishFragment.this.activity, 1, ShareFinishFragment.this.songInfo, ShareFinishFragment.this.args.getLong("opusid"), ShareFinishFragment.this.args.getString("opusHash", ""), 4);
                    }
                }
            } else if (id == R.id.ktv_ablum_img) {
                ShareFinishFragment.this.goToPlayOpus();
            } else if (id == R.id.ktv_share_contribute_btn && ShareFinishFragment.this.contributeHelper != null) {
                if (ShareFinishFragment.this.contributeHelper.isOpusMissing()) {
                    ShareFinishFragment.this.submitContribute();
                    return;
                }
                if (ShareFinishFragment.this.contributeHelper.opus != null) {
                    ShareFinishFragment.this.reportOpusShare(ShareFinishFragment.this.contributeHelper.opus);
                }
                ShareFinishFragment.this.contributeHelper.setSongId(ShareFinishFragment.this.songInfo.getSongId());
            }
        }
    }

    /** Shows the app store score guide for S, SS and SSS results. */
    private void showScoreDialog() {
        // decryptAverageScore returns the score value and also fills strArr[0], and both feed
        // getScoreLevelEnum. Only S, SS or SSS create and schedule the guide, so scoreDialog stays
        // null for lower levels.
        String averageScore = this.args.getString("song_averageScore");
        String[] strArr = new String[1];
        SongScoreHelper.ScoreLevel level = SongScoreHelper.getScoreLevelEnum(SongScoreHelper.decryptAverageScore(averageScore, strArr)[0], strArr[0]);
        if (level == SongScoreHelper.ScoreLevel.SSS || level == SongScoreHelper.ScoreLevel.SS || level == SongScoreHelper.ScoreLevel.S) {
            this.scoreDialog = new AppStoreScoreGuideDelegate(this);
            this.scoreDialog.schedule();
        }
    }
}
