/*
 * Runs the screen where a logged-in user sets up a live room before broadcasting. Cover, name,
 * tags, wallpaper, preset songs, share target, location and the connect option are collected into
 * one LiveRoomEntity. After the view is built, a logged-in user's room config, song list and saved
 * room info are requested. The room info travels through an AsyncSubject subscribed in
 * onFragmentFirstStart, so it is applied whichever side comes first. Pressing create runs local
 * checks, a check for an existing live room, protocol agreement (possibly with a minor-consumption
 * notice), a real-name auth check and finally the create request, after which LiveRoomFragment
 * replaces this fragment.
 */
package com.zaltatro.ktv.android.live.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.activity.BaseSelectPicFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.dialog.PhotoPickDialog;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KidConsumePrivacyConfig;
import com.zaltatro.ktv.android.live.location.LocationPicker;
import com.zaltatro.ktv.android.live.enitity.AgreeLiveProtocolStatus;
import com.zaltatro.ktv.android.live.enitity.CreateRoomResult;
import com.zaltatro.ktv.android.live.enitity.LiveRoomEntity;
import com.zaltatro.ktv.android.live.enitity.LiveStatus;
import com.zaltatro.ktv.android.live.enitity.WallPaper;
import com.zaltatro.ktv.android.live.event.CreateTagEvent;
import com.zaltatro.ktv.android.live.event.KtvLiveRoomEvent;
import com.zaltatro.ktv.android.live.event.LiveSelectSongEvent;
import com.zaltatro.ktv.android.live.helper.LiveRoomHelper;
import com.zaltatro.ktv.android.live.helper.VoiceMusicAlignDelegate;
import com.zaltatro.ktv.android.live.protocol.AgreeProtocolRequest;
import com.zaltatro.ktv.android.live.protocol.AnchorExitProtocol;
import com.zaltatro.ktv.android.live.protocol.CheckPlayerLivingProtocol;
import com.zaltatro.ktv.android.live.protocol.CreateLiveRoomProtocol;
import com.zaltatro.ktv.android.live.protocol.GetCreateRoomInfoProtocol;
import com.zaltatro.ktv.android.live.protocol.GetRealAuthProtocol;
import com.zaltatro.ktv.android.live.protocol.GetAgreeStatusProtocol;
import com.zaltatro.ktv.android.live.view.NameClickSpan;
import com.zaltatro.ktv.android.live.widget.KtvLiveCheckbox;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.help.RealAuthDialog;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.AsyncSubject;
import rx.schedulers.Schedulers;

/**
 * 创建直播间页面
 */
public class LiveRoomCreateFragment extends BaseSelectPicFragment implements View.OnClickListener {
    /**
     * Created lazily in showRealAuthDialog and then reused, so its callback and message are set
     * only once.
     */
    private RealAuthDialog realAuthDialog;
    private TextView protocolTv;
    /**
     * Progress dialog for the cover upload only, separate from the one driven by
     * showProgressDialog and dismissProgressDialog.
     */
    private Dialog dialog;
    /**
     * Kept so a tap on the agreement link inside the dialog can dismiss the dialog before opening
     * the agreement page.
     */
    private Dialog protocolDialog;

    private ImageViewCompat roomImg;
    private View uploadPhotoBtn;
    private View uploadAvatarView;
    private CheckBox checkBox;
    private View createLayout;
    private TextView imgTipTv;
    private View labelLayout;

    private View randomBtn;
    private RadioGroup shareRadioGroup;
    private View shareWeiboView;
    private View shareQqView;
    private View shareQzoneView;
    private View shareMomentsView;
    private View shareWechatView;
    private TextView songListTxt;
    private EditText editNameText;
    private TextView createLiveBtn;
    private View wallpaperTxt;

    /**
     * 0 means no share target; otherwise holds the type of the last share view selected through
     * ShareWayClickListener, and is handed to the live room as LIVE_SHARE_WAY.
     */
    private int shareWay;//分享方式
    private LiveRoomHelper liveHelper;

    /**
     * Subscription to asyncSubject made in onFragmentFirstStart and released in onDestroyView.
     */
    private Subscription getLiveSubscription;
    /**
     * An AsyncSubject emits only its last value and only once completed, and it replays that to
     * later subscribers, so the room-info request and the subscription may finish in either order.
     */
    private AsyncSubject<LiveRoomEntity> asyncSubject;
    /**
     * Null until loadAgreeStatus succeeds; supplies the agreement URL and decides whether
     * agreeLiveProtocol reports agreement to the server.
     */
    private AgreeLiveProtocolStatus agreeStatus;

    private KtvEmptyView ktvEmptyView;

    /**
     * True while a create request is in flight; both callbacks clear it, so a failed attempt can
     * be retried.
     */
    private boolean creatingRoom;
    private boolean protocolClicked;
    private KtvLiveCheckbox agreeCheckbox;
    private PhotoPickDialog ktvSelectPicDialog;
    /**
     * Records whether the protocol dialog now showing includes the minor notice, so its agree
     * button reports the matching event.
     */
    private boolean kidTipsShown;
    /**
     * Stays null until loadKRoomConfig returns; while null, shouldShowKidPrivacy returns false and
     * no notice appears.
     */
    private KidConsumePrivacyConfig kidPrivacyConfig;

    private VoiceMusicAlignDelegate voiceMusicAlignDelegate;
    /**
     * Set when the user taps the go-auth action in the real-name dialog. The next auth check that
     * does not pass then skips reshowing the dialog once, and every auth result, success or error,
     * resets it to false.
     */
    private boolean realAuthConfirmed;
    /**
     * Corner radius in pixels, converted from 6 dp in initData and used for the preview image and
     * the tip background.
     */
    private float mPicCorner;//封面圆角
    /**
     * Title for the photo-pick dialog; updateCoverState switches it between the add and replace
     * wording.
     */
    private String coverHint = "添加封面";

    public LiveRoomCreateFragment() {
        shareWay = 0;
        kidTipsShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.ktv_live_create_room_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initView writes to liveInfo, so initData must run first, and
        // addListener needs the views found by initView.
        initData();
        initView(view);
        addListener();

        // A user who is not logged in still gets the built views, but getLiveInfo never runs,
        // asyncSubject stays null, and the form stays hidden behind the loading view.
        if (!GlobalUser.isLoggedIn()) {
            ToastUtils.show(activity, "开播前请先登录");
            return;
        }

        // Requested early so kidPrivacyConfig is ready by the time the user presses create.
        loadKRoomConfig();
        liveHelper.setSongListView(songListTxt);
        liveHelper.refreshSongList();
        getLiveInfo();
    }

    private void initData() {
        // Fresh entity that user edits and server room info both write into; it is what the create
        // request sends.
        liveInfo = new LiveRoomEntity();
        mPicCorner = CommonUtils.dip2px(activity, 6.0F);
    }

    private LiveRoomEntity liveInfo;

    public void initView(View rootView) {
        initTitleDelegate();
        getTitleBar().setSkinEnabled(false);
        getTitleBar().setRightMenuVisible(false);
        // A background color of 0 makes the title bar fully transparent.
        getTitleBar().setBackgroundColor(0);
        getTitleBar().setTitleVisible(false);
        getTitleBar().setDividerVisible(false);
        ((ImageView) getTitleBar().getBackButton()).setImageResource(com.zaltatro.common.R.drawable.douge_close_icon);
        ((ImageView) getTitleBar().getBackButton()).setColorFilter(Color.WHITE);

        // Helper bound to the root view; several callbacks rebuild it from getView() when it is
        // null.
        liveHelper = new LiveRoomHelper(activity, rootView);

        randomBtn = rootView.findViewById(R.id.ktv_live_random_btn);
        uploadAvatarView = rootView.findViewById(R.id.ktv_upload_avatar);
        uploadPhotoBtn = rootView.findViewById(R.id.ktv_upload_photo_btn);
        shareRadioGroup = (RadioGroup) rootView.findViewById(R.id.ktv_radio_share);
        shareWeiboView = rootView.findViewById(R.id.ktv_checkbox_share_weibo);
        shareQqView = rootView.findViewById(R.id.ktv_checkbox_share_qq);
        shareQzoneView = rootView.findViewById(R.id.ktv_checkbox_share_qzone);
        shareMomentsView = rootView.findViewById(R.id.ktv_checkbox_share_pyq);
        shareWechatView = rootView.findViewById(R.id.ktv_checkbox_share_wechat);

        wallpaperTxt = rootView.findViewById(R.id.ktv_live_wallpaper_txt);
        songListTxt = (TextView) rootView.findViewById(R.id.ktv_live_song_list_txt);

        roomImg = (ImageViewCompat) rootView.findViewById(R.id.ktv_create_live_img);
        editNameText = (EditText) rootView.findViewById(R.id.ktv_live_name_edit);

        createLiveBtn = (TextView) rootView.findViewById(R.id.ktv_create_live_btn);

        ktvEmptyView = (KtvEmptyView) rootView.findViewById(R.id.ktv_empty_view);
        createLayout = rootView.findViewById(R.id.ktv_live_create_layout);
        protocolTv = (TextView) rootView.findViewById(R.id.ktv_live_create_room_protocol);
        imgTipTv = (TextView) rootView.findViewById(R.id.ktv_live_img_tip);
        labelLayout = rootView.findViewById(R.id.ktv_live_label_layout);

        String protocolTxt = activity.getString(R.string.ktv_live_create_room_protocol);
        SpannableString protocolSpannable = new SpannableString(protocolTxt);
        // The clickable span runs from character 7 to the end of the string resource, so only that
        // trailing part opens the agreement page.
        int index = 7;

        NameClickSpan liveProtocolNameSpan = new NameClickSpan(false);//直播开播协议
        liveProtocolNameSpan.setColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        liveProtocolNameSpan.setOnClickListener(new NameClickSpan.OnClickListener() {
            @Override
            public void onNameClick(View widget) {
                openProtocolPage();
            }
        });
        protocolSpannable.setSpan(liveProtocolNameSpan, index, protocolTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a LinkMovementMethod the TextView would not pass taps to the click span.
        protocolTv.setMovementMethod(new LinkMovementMethod());
        protocolTv.setText(protocolSpannable);

        agreeCheckbox = (KtvLiveCheckbox) rootView.findViewById(R.id.ktv_live_agree_cb);
        agreeCheckbox.setColors(getResources().getColor(R.color.white), getResources().getColor(R.color.white));

        checkBox = (CheckBox) rootView.findViewById(R.id.ktv_live_support_connect_cb);
        // Starts unchecked, and liveInfo is set to 0 to match; the change listener keeps the two
        // in sync afterwards.
        checkBox.setChecked(false);
        liveInfo.setSupportContact(0);

        // The form and the protocol text stay hidden behind a loading view until the room info
        // arrives; applyLiveInfo and onError reveal them.
        createLayout.setVisibility(View.GONE);
        protocolTv.setVisibility(View.GONE);
        ktvEmptyView.showLoading();

        //选择封面dialog
        ktvSelectPicDialog = new PhotoPickDialog(this, coverHint);
        // Both delegates are registered with the fragment so they receive its lifecycle.
        voiceMusicAlignDelegate = new VoiceMusicAlignDelegate(this);
        addDelegate(voiceMusicAlignDelegate);
        // Starts in the no-cover state: add button visible, avatar view hidden, hint set to add.
        updateCoverState(false);
        //定位
        LocationPicker locationPicker = new LocationPicker(this);
        locationPicker.bindView(rootView);
        addDelegate(locationPicker);
        // Kept so createLiveRoom can read the chosen location.
        this.locationPicker = locationPicker;
    }

    private LocationPicker locationPicker;//定位选择器

    private void addListener() {
        uploadPhotoBtn.setOnClickListener(this);
        uploadAvatarView.setOnClickListener(this);

        randomBtn.setOnClickListener(this);
        // Each share view gets its own listener carrying a fixed share type that becomes shareWay
        // when the view is selected.
        shareWeiboView.setOnClickListener(new ShareWayClickListener(6));
        shareQqView.setOnClickListener(new ShareWayClickListener(4));
        shareQzoneView.setOnClickListener(new ShareWayClickListener(5));
        shareWechatView.setOnClickListener(new ShareWayClickListener(2));
        shareMomentsView.setOnClickListener(new ShareWayClickListener(3));

        wallpaperTxt.setOnClickListener(this);
        songListTxt.setOnClickListener(this);
        // The watcher enforces the name length limit and keeps liveInfo's room name in sync with
        // the field.
        editNameText.addTextChangedListener(nickNameWatcher);
        createLiveBtn.setOnClickListener(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Tracking failures are swallowed so they cannot stop the connect flag from
                    // updating.
                    DataCollector.getInstance().trackCheck(buttonView, isChecked);
                } catch (Throwable e) {
                }
                if (isChecked) {
                    // 1 when the user allows connecting, 0 otherwise; createLiveRoom also reads
                    // this value for its APM parameter.
                    liveInfo.setSupportContact(1);
                } else {
                    liveInfo.setSupportContact(0);
                }
            }
        });
        editNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The soft keyboard follows the field's focus: hidden on losing focus, shown on
                // gaining it.
                if (!hasFocus) {
                    DeviceUtils.hideSoftInput(activity, v);
                } else {
                    DeviceUtils.showSoftInput(activity, v);
                }
            }
        });
        // handleClick has no branch for this checkbox's id, so a tap here only goes through click
        // tracking and the repeat check.
        agreeCheckbox.setOnClickListener(this);
    }


    /**
     * 预点歌
     */
    private void openSongListPage() {
        // The runnable runs only once the user is logged in.
        LoginLauncher.runAfterLogin(activity, "LiveRoomCreateFragment.startSetSongListFragment", new Runnable() {

            @Override
            public void run() {
                // Reuses this fragment's own argument bundle and sets both ROOM_ID and ANCHOR_ID
                // to the current player's id.
                Bundle arguments = getArguments();
                arguments.putLong("ROOM_ID", GlobalUser.getPlayerId());
                arguments.putLong("ANCHOR_ID", GlobalUser.getPlayerId());
                arguments.putInt(KtvIntent.leastCount, 0);
                startFragment(LiveSelectSongFragment.class, arguments);
            }
        });
    }

    /**
     * Only the look changes; the button stays clickable, and checkPlayerLiving repeats the cover
     * and name checks.
     */
    private void updateCreateBtnAlpha(boolean enabled) {
        if (createLiveBtn != null) {
            if (enabled) {
                createLiveBtn.setAlpha(1f);
            } else {
                createLiveBtn.setAlpha(0.5f);
            }
        }
    }


    /**
     * 选图后返回的Bitmap
     */
    @Override
    protected void onBitmapResult(Bitmap bitmap) {
        // Every picked bitmap is uploaded at once; the preview changes only after the upload
        // succeeds.
        super.onBitmapResult(bitmap);
        this.uploadBitmap(bitmap);
    }

    /**
     * 处理点击事件
     */
    public void handleClick(View v) {
        // A tap that AppStatHelper reports as repeated within 500 is dropped; the create button
        // adds a further rapid-repeat check.
        if (AppStatHelper.isRepeatWithin(500))
            return;

        if (liveHelper == null) {
            liveHelper = new LiveRoomHelper(activity, getView());
        }
        int id = v.getId();
        // Both the add-cover button and the existing-cover view open the same picker.
        if (id == R.id.ktv_upload_photo_btn || id == R.id.ktv_upload_avatar) {
            if (ktvSelectPicDialog == null)
                ktvSelectPicDialog = new PhotoPickDialog(this, coverHint);
            ktvSelectPicDialog.show();

        } else if (id == R.id.ktv_create_live_btn) {
            if (AppStatHelper.isRapidRepeat())
                return;
            UmsAgent.trackEvent(activity, "ktv_click_singroom_livingpage_living_button");
            // Starts the validation chain, which ends in createLiveRoom only once every check
            // passes.
            checkPlayerLiving();
        } else if (id == R.id.ktv_live_song_list_txt) {// 预点歌
            UmsAgent.trackEvent(activity, "ktv_click_singroom_livingpage_preset_song_list");
            openSongListPage();
        } else if (id == R.id.ktv_live_wallpaper_txt) {// 壁纸选择
            UmsAgent.trackEvent(activity, "ktv_click_singroom_livingpage_wallpaper");
            liveHelper.showWallpaperDialog();
        } else if (id == R.id.ktv_live_random_btn) {// 随机生成房间标题
            UmsAgent.trackEvent(activity, "ktv_click_singroom_livingpage_random");
            liveHelper.randomRoomName(editNameText);
        }

    }


    /**
     * 创建直播间
     */
    private void createLiveRoom() {
        // Ignores the call while an earlier create request is still pending.
        if (creatingRoom) {
            return;
        }

        if (liveHelper == null) {
            liveHelper = new LiveRoomHelper(activity, getView());
        }
        showProgressDialog();

        creatingRoom = true;
        // 经度、纬度、POI id、地址
        Object[] locationArr = (locationPicker != null) ? locationPicker.getLocation() : new Object[]{0d, 0d, 0, ""};
        double longitude = (Double) locationArr[0];
        double latitude = (Double) locationArr[1];
        int poiId = (Integer) locationArr[2];
        String address = (String) locationArr[3];

        // APM timing for room creation starts here and is closed in onSuccess on both branches;
        // onFail does not close it.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, -2L);
        // The para value is "1" when connecting is not supported (flag 0) and "2" otherwise.
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, "para", liveInfo.getSupportContact() == 0 ? "1" : "2");
        new CreateLiveRoomProtocol(activity).createRoom(liveInfo, longitude, latitude, address, poiId,
                liveHelper.myTags, liveHelper.getWallPaper().getId(), new CreateLiveRoomProtocol.Callback() {

                    @Override
                    public void onSuccess(CreateRoomResult result) {
                        // Reset before the result is inspected, so an unsuccessful result also
                        // allows another attempt.
                        creatingRoom = false;
                        dismissProgressDialog();

                        // Only a non-null result with succ 0 counts as created; anything else goes
                        // to the failure branch.
                        if (result != null && result.getSucc() == 0) {

                            voiceMusicAlignDelegate.initVoiceMusicAlign(0);
                            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, true);
                            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, -2L);
                            // Bundle for LiveRoomFragment: new room id, the current player as
                            // anchor, connect flag, cover URL, wallpaper and share way.
                            Bundle bd = new Bundle();
                            bd.putLong("ROOM_ID", result.getRoomId());
                            bd.putLong("ANCHOR_ID", GlobalUser.getPlayerId());
                            bd.putInt("SUPPORT_CONTACT", liveInfo.getSupportContact());
                            bd.putString("ROOM_IMG", liveInfo.getRoomImg());
                            bd.putBoolean("IS_ROOM_ANCHOR", true);
                            bd.putParcelable("LIVE_WALLPAPER", liveHelper.getWallPaper());
                            bd.putInt("LIVE_SHARE_WAY", shareWay);
                            GiftResourceManager.getInstance().checkUpdate(true, 19);
                            // Replaces this fragment with the live room fragment.
                            replaceFragment(LiveRoomFragment.class, bd);

                        } else {
                            // Failure parameters are added before the flag and markEnd, so they
                            // belong to this APM record.
                            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, "te", "E2");
                            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, "position", "00");
                            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, "fs", "1");
                            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, false);
                            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LIVE_CREATE_ROOM, -2L);
                            ToastUtils.show(activity, "创建房间失败,请稍后再试");
                            // Sends an exit for the room id from the server room info, using the
                            // owner's id from playerBase, or the current player's id when none is
                            // known; no callback is passed.
                            new AnchorExitProtocol(activity).exitRoom(liveInfo.getRoomId(), liveInfo.getPlayerBase() == null ? GlobalUser.getPlayerId() : liveInfo.getPlayerBase().getPlayerId(), null);
                        }

                    }

                    @Override
                    public void onFail(int errorCode, String error, ProtocolError protocolError) {
                        creatingRoom = false;
                        dismissProgressDialog();
                        // Shows the protocol's error text.
                        ToastUtils.show(activity, error);
                    }
                });
    }

    private void checkPlayerLiving() {
        // The cover URL is set only by a successful upload or by the server room info.
        if (TextUtils.isEmpty(liveInfo.getRoomImg())) {
            ToastUtils.show(activity, "请上传封面");
            return;
        }

        // The room name is the trimmed text stored by the watcher or by applyLiveInfo, so a name
        // of only spaces is rejected here.
        if (TextUtils.isEmpty(liveInfo.getRoomName())) {
            ToastUtils.show(activity, "请输入房间名称");
            return;
        }
        new CheckPlayerLivingProtocol(activity).checkLiving(GlobalUser.getPlayerId(), new CheckPlayerLivingProtocol.Callback() {

            @Override
            public void onSuccess(LiveStatus status) {

                // Status 1 leads to the tip that a room already exists and stops the flow; the
                // tip's button only closes it.
                if (status != null && status.getStatus() == 1) {
                    DialogHelper.showTipDialog(activity, getString(R.string.ktv_live_had_create_room_tip),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    // If the agreement box is already checked, either the minor notice (subject to
                    // its frequency limit) or the auth check follows. Otherwise the protocol
                    // dialog asks for agreement first. Each path ends in agreeLiveProtocol and
                    // checkRealAuthAndCreate.
                    if (agreeCheckbox.isChecked()) {
                        if (shouldShowKidPrivacy(false)) {
                            dismissProgressDialog();
                            showKidPrivacyDialog();
                        } else {
                            agreeLiveProtocol();
                            checkRealAuthAndCreate();
                        }
                    } else {
                        dismissProgressDialog();
                        showProtocolDialog();
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String error, ProtocolError protocolError) {
                ToastUtils.show(activity, error);
            }
        });

    }

    private void showRealAuthDialog() {
        if (realAuthDialog == null) {
            realAuthDialog = new RealAuthDialog(activity);
            realAuthDialog.setAuthCallback(new RealAuthDialog.RealAuthCallback() {
                @Override
                public void onGoAuth() {
                    // Marks that the user chose to authenticate, so the next auth check that does
                    // not pass does not reshow this dialog.
                    realAuthConfirmed = true;
                }
            });
            realAuthDialog.setMessage("应国家相关部门要求，开播前请先完成实名认证");
        }
        realAuthDialog.show();
    }

    /**
     * Fetches the real-name status on the io scheduler and handles the result on the main thread,
     * where views may be touched.
     */
    public void checkRealAuthAndCreate() {
        new GetRealAuthProtocol().getRealAuthStatus(GlobalUser.getPlayerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetRealAuthProtocol.GetDataResult>() {
                    @Override
                    public void call(GetRealAuthProtocol.GetDataResult result) {
                        dismissProgressDialog();
                        LogUtils.debug("LiveRoomCreateFragment", "real auth result:" + ((result != null) ? result.toString() : ""));

                        // Only a real_auth value of 2 creates the room; a null result, null data
                        // or any other value falls to the dialog branch.
                        if (result != null && result.getData() != null && result.getData().getReal_auth() == 2) {
                            // 实名认证通过，直接开播
                            createLiveRoom();
                        } else {
                            // 未实名认证或认证不通过，弹出实名认证提醒框（已弹则不弹）
                            if (!realAuthConfirmed) {
                                showRealAuthDialog();
                            }
                        }
                        // Reset after every result, so the skip applies to one check only.
                        realAuthConfirmed = false;
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        LogUtils.error(throwable);
                        ToastUtils.show(activity, "服务异常，请稍后重试");
                        // Errors also reset the flag and show a generic toast; the room is not
                        // created.
                        realAuthConfirmed = false;
                    }
                });
    }

    private void showProtocolDialog() {
        // Reset each time the dialog is built, then set again only if the notice is appended.
        kidTipsShown = false;

        // The prompt's text is built as a literal here, unlike the screen's protocol line, which
        // comes from a string resource.
        SpannableString protocolSpanStr = new SpannableString("开直播需要先阅读并同意《直播开通服务协议》");
        NameClickSpan protocolSpan = new NameClickSpan(false);
        protocolSpan.setColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        protocolSpan.setOnClickListener(new NameClickSpan.OnClickListener() {
            @Override
            public void onNameClick(View widget) {
                if (protocolDialog != null && protocolDialog.isShowing()) {
                    protocolDialog.dismiss();
                }
                protocolClicked = true;
                openProtocolPage();
            }
        });
        // Characters 11 to 21 are the bracketed agreement title through the end, since the literal
        // is 21 characters long; only that part is tappable.
        protocolSpanStr.setSpan(protocolSpan, 11, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole prompt is bold and centered.
        protocolSpanStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, protocolSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolSpanStr.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, protocolSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A builder allows the minor notice to be appended after the prompt.
        SpannableStringBuilder sb = new SpannableStringBuilder(protocolSpanStr);

        // Passing true skips the frequency limit: the notice shows whenever the config enables it,
        // and this path does not record a show time.
        if (shouldShowKidPrivacy(true)) {
            sb.append("\n\n")
                    .append(kidPrivacyConfig.douge_content);
            kidTipsShown = true;
            UmsAgent.trackEventWithValue(activity, "ktv_nonage_consumption_tips_popup", "2");
        }

        protocolDialog = DialogHelper.showConfirmDialog(activity, "", sb, "同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (kidTipsShown) {
                    UmsAgent.trackEventWithValue(activity, "ktv_nonage_consumption_tips_popup_agree_click", "2");
                }
                dialog.dismiss();
                // Agreeing stores the agreement, checks the box, and moves on to the auth check,
                // which creates the room if auth passes.
                agreeLiveProtocol();
                checkRealAuthAndCreate();
            }
        }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only for a MessageDialog: the link movement method makes the span tappable, and the
        // message is left aligned.
        if (protocolDialog instanceof MessageDialog) {
            ((MessageDialog) protocolDialog).setMessageMovementMethod(LinkMovementMethod.getInstance());
            ((MessageDialog) protocolDialog).setMessageGravity(Gravity.LEFT);
        }
    }

    private void openProtocolPage() {
        // The configured rule URL is the default; a non-empty URL from the server's agreement
        // status takes its place.
        String defaultUrl = ConfigUrls.getUrl(KtvUrlConfigKeys.createLiveroomRuleUrl);
        if (agreeStatus != null) {
            defaultUrl = !TextUtils.isEmpty(agreeStatus.getUrl()) ? agreeStatus.getUrl() : defaultUrl;
        }
        ActivityJumper.openUrl(defaultUrl);
    }

    private void agreeLiveProtocol() {
        // The local flag is stored first; applyAgreeStatus needs it together with the server's
        // pass status.
        KtvPreferences.putBoolean("keyKtvHaveAgreeLiveProtocol", true);
        agreeCheckbox.setChecked(true);

        // The server is told only when a status is known and it is not yet passed.
        if (agreeStatus != null && !agreeStatus.isPass()) {
            new AgreeProtocolRequest(activity).agree(agreeStatus.getId());
        }
    }

    /**
     * 获取直播协议同意状态
     */
    private void loadAgreeStatus(final boolean applyStatus) {
        // Requests the agreement status with type argument 2; a failure is only logged, leaving
        // agreeStatus as it was.
        new GetAgreeStatusProtocol(activity).request(2, new GetAgreeStatusProtocol.GetAgreeStatusCallback() {

            @Override
            public void onSuccess(AgreeLiveProtocolStatus status) {
                // A null status is ignored, so any earlier status is kept.
                if (status == null) {
                    return;
                }

                agreeStatus = status;

                if (applyStatus) {
                    applyAgreeStatus(agreeStatus);
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                LogUtils.debug("LiveRoomCreateFragment", "get AgreeLiveProtocolStatus fail:" + errorCode + " " + error);
            }
        });
    }

    private void applyAgreeStatus(AgreeLiveProtocolStatus status) {
        // The box is checked only when the server status passes and the local flag is stored; if
        // either is missing, the user must agree again before creating.
        boolean result = status.isPass() && KtvPreferences.getBoolean("keyKtvHaveAgreeLiveProtocol", false);
        agreeCheckbox.setChecked(result);
    }


    /**
     * Toggles one share view's selected state and sets shareWay to this listener's type, or back
     * to 0 when the view is deselected.
     */
    private class ShareWayClickListener implements View.OnClickListener {

        private int shareType;

        ShareWayClickListener(int shareType) {
            this.shareType = shareType;
        }


        public void toggleShare(View view) {
            if (view.isSelected()) {
                view.setSelected(false);
                shareWay = 0;
                // Deselecting also clears the radio group's checked button.
                shareRadioGroup.clearCheck();
            } else {
                UmsAgent.trackEvent(activity, "ktv_click_singroom_livingpage_share");
                view.setSelected(true);
                shareWay = shareType;
            }
        }

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            toggleShare(v);
        }
    }


    /**
     * 上传房间封面图片
     */
    private void uploadBitmap(final Bitmap bitmap) {
        // Checked before any dialog appears, so an offline pick just shows a toast and uploads
        // nothing.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }
        this.dialog = ProgressDialog.show(activity, "", "请稍候");
        // Cancelable, so the user can close the waiting dialog while the upload callback is still
        // pending.
        dialog.setCancelable(true);
        dialog.show();

        new ImageUploader(activity, "sing_img").uploadBitmap(bitmap, false, new ImageUploader.UploadCallback() {

            @Override
            public void onSuccess(String fileUrl) {
                UmsAgent.trackEvent(activity, "ktv_live_host_changecover");
                dialog.dismiss();
                if (LogUtils.isDebug)
                    LogUtils.debug("UploadFileProtocol fileUrl: " + fileUrl);
                // The URL is stored before the preview is drawn, so the create checks pass even if
                // the preview below fails.
                liveInfo.setRoomImg(fileUrl);
                checkCreateBtnStatus();
                // Rounding the bitmap can run out of memory. The error is logged, the preview and
                // cover state are left unchanged, and the stored URL stays.
                try {
                    roomImg.setImageBitmap(BitmapUtils.roundCorners(bitmap, (int) mPicCorner));
                    updateCoverState(true);
                } catch (OutOfMemoryError error) {
                    LogUtils.error(error);
                }
            }

            @Override
            public void onError(String errorMessage, ProtocolError errorCode) {
                dialog.dismiss();
                LogUtils.debug("UploadFileProtocol fail: " + errorMessage);
                ToastUtils.show(activity, errorMessage);
            }
        });
    }

    /**
     * Enforces the name limit by rollback. beforeTextChanged saves the text while its filtered
     * length is within maxNameLength, and afterTextChanged restores that saved text whenever an
     * edit goes over the limit.
     */
    private TextWatcher nickNameWatcher = new TextWatcher() {

        private String lastValidText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Rebuilds the helper from the current view if it is missing, since filterName needs
            // it.
            if (liveHelper == null) {
                liveHelper = new LiveRoomHelper(activity, getView());
            }
            // Length is measured on the filtered name, so characters that filterName removes do
            // not count toward the limit.
            int length = liveHelper.filterName(s.toString()).length();
            if (length <= LiveRoomHelper.maxNameLength) {
                lastValidText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Updates the create button's alpha on every keystroke.
            checkCreateBtnStatus();

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                int length = liveHelper.filterName(s.toString()).length();
                if (length > LiveRoomHelper.maxNameLength) {
                    ToastUtils.show(activity, "最多输入12个字");
                    // setText runs this watcher again. beforeTextChanged then sees the too-long
                    // text and keeps the old save, and afterTextChanged sees text within the
                    // limit, so the restore does not loop.
                    editNameText.setText(lastValidText);
                    if (lastValidText != null) {
                        // Puts the cursor at the end of the restored text.
                        editNameText.setSelection(lastValidText.length());
                    }
                }
            }

            if (editNameText != null) {
                // Stores the trimmed text, or an empty string, after every change, including
                // restores and server-provided names.
                liveInfo.setRoomName(checkEditText(editNameText));
            }
        }
    };

    private void checkCreateBtnStatus() {
        if (editNameText == null) return;
        // The button looks enabled only when the field has text and a cover URL exists; the text
        // is not trimmed here.
        if (!TextUtils.isEmpty(editNameText.getText()) && !TextUtils.isEmpty(liveInfo.getRoomImg())) {
            updateCreateBtnAlpha(true);
        } else {
            updateCreateBtnAlpha(false);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Refreshes the button look when returning to this screen, for example after picking
        // songs.
        checkCreateBtnStatus();
    }


    /**
     * Returns the trimmed field text, or an empty string when the field, its text or the trimmed
     * result is empty.
     */
    private String checkEditText(EditText nameTxt) {
        String text = "";
        if (nameTxt != null) {
            Editable editable = nameTxt.getText();
            if (editable != null) {
                String temp = editable.toString().trim();
                if (temp != null && !temp.equals(""))
                    text = temp;
            }
        }
        return text;
    }

    /**
     * 获取直播间相关信息
     */
    public void getLiveInfo() {
        // Created once; the request result is pushed into it and later delivered to the
        // subscription in onFragmentFirstStart.
        if (asyncSubject == null) {
            asyncSubject = AsyncSubject.create();
        }
        new GetCreateRoomInfoProtocol(activity).request(GlobalUser.getPlayerId(), new GetCreateRoomInfoProtocol.Callback() {

            @Override
            public void onSuccess(LiveRoomEntity info) {
                asyncSubject.onNext(info);
                // onCompleted is required: an AsyncSubject delivers its value only once it
                // completes.
                asyncSubject.onCompleted();
            }

            @Override
            public void onFailure(int errorCode, final String error, ProtocolError protocolError) {
                Throwable t = new Throwable(error);
                // The failure becomes an error on the subject, which reaches the observer's
                // onError.
                asyncSubject.onError(t);
                asyncSubject.onCompleted();
            }
        });
    }


    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Subscribes only if getLiveInfo ran, that is, for a logged-in user; loadAgreeStatus below
        // runs either way.
        if (asyncSubject != null)
        getLiveSubscription = asyncSubject.subscribe(new Observer<LiveRoomEntity>() {

            @Override
            public void onNext(LiveRoomEntity info) {
                applyLiveInfo(info);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the message is shown and the form is still revealed, so the user can
                // fill it in by hand.
                ToastUtils.show(activity, e.getMessage());
                ktvEmptyView.hideAllView();
                createLayout.setVisibility(View.VISIBLE);
                protocolTv.setVisibility(View.VISIBLE);
            }


            public void applyLiveInfo(LiveRoomEntity info) {
                // Skipped once the fragment is no longer alive, since views may be gone by the
                // time the result arrives.
                if (!isAlive())
                    return;

                if (liveHelper == null) {
                    liveHelper = new LiveRoomHelper(activity, getView());
                }

                // With null info nothing is copied, but the form is still revealed below.
                if (info != null) {
                    liveInfo.setPlayerBase(info.getPlayerBase());
                    liveInfo.setRoomImg(info.getRoomImg());
                    liveInfo.setRoomName(info.getRoomName());
                    liveInfo.setRoomId(info.getRoomId());
                    liveHelper.setWallPaper(info.getWallPaper());
                    liveInfo.setWallPaper(info.getWallPaper());


                    // Setting the text runs the name watcher, which stores the trimmed name and
                    // updates the button.
                    editNameText.setText(liveInfo.getRoomName());

                    // The server cover is drawn only when there is a URL and the avatar view is
                    // missing or hidden, i.e. no cover has been shown yet on this screen.
                    if (!TextUtils.isEmpty(liveInfo.getRoomImg()) && (uploadAvatarView == null || uploadAvatarView.getVisibility() == View.GONE)) {
                        Glide.with(activity).load(ImageUrlUtils.getFullUrl(liveInfo.getRoomImg())).
                                transform(new BitmapTransformation[]{new CircleCropTransformation(activity, mPicCorner, mPicCorner)}).
                                placeholder(com.zaltatro.common.R.drawable.icon_singer_image_default_square).into(roomImg);
                        updateCoverState(true);
                    }

                    liveHelper.myTags = info.getMyTags();
                    // An empty tag list hides the whole tag section; otherwise the helper stores
                    // and shows the tags.
                    if (TextUtils.isEmpty(info.getTagList())) {
                        labelLayout.setVisibility(View.GONE);
                    } else {
                        liveHelper.setTagList(info.getTagList());
                        liveHelper.showTags();
                    }
                }
                ktvEmptyView.hideAllView();
                createLayout.setVisibility(View.VISIBLE);
                protocolTv.setVisibility(View.VISIBLE);

            }

        });
        // Passing true makes the agreement checkbox reflect the fetched status.
        loadAgreeStatus(true);
    }


    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Any non-zero screen state clears focus from the name field and hides the keyboard.
        if (screenState != 0) {
            if (editNameText != null) {
                editNameText.clearFocus();
            }
            DeviceUtils.hideSoftInput(getActivity());
        }
    }

    public void onEventMainThread(CreateTagEvent event) {
        // Adds a tag from the event only while the fragment is alive and the helper exists.
        if (isAlive() && liveHelper != null) {
            liveHelper.addTag(event.tag);
        }
    }

    /**
     * 修改封面状态 图片上传前 展示添加按钮
     * 上传成功后 隐藏添加按钮
     *
     * @param upload 是否上传
     */
    private void updateCoverState(boolean upload) {
        // Does nothing until both cover views exist.
        if (uploadPhotoBtn != null && uploadAvatarView != null) {
            if (upload) {
                coverHint = "替换封面";
                // The tip background is built once: translucent black with the bottom two corners
                // rounded by mPicCorner, since the radii array lists top-left, top-right,
                // bottom-right and bottom-left pairs.
                if (imgTipTv != null && imgTipTv.getBackground() == null) {
                    int color = Color.parseColor("#66000000");
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadii(new float[]{0, 0, 0, 0, mPicCorner, mPicCorner, mPicCorner, mPicCorner});
                    drawable.setColor(color);
                    imgTipTv.setBackgroundDrawable(drawable);
                }
                uploadPhotoBtn.setVisibility(View.GONE);
                uploadAvatarView.setVisibility(View.VISIBLE);
            } else {
                coverHint = "添加封面";
                uploadPhotoBtn.setVisibility(View.VISIBLE);
                uploadAvatarView.setVisibility(View.GONE);
            }
            // Keeps the picker's title in line with the current cover state.
            if (ktvSelectPicDialog != null)
                ktvSelectPicDialog.setTitle(coverHint);
        }
    }

    /**
     * Minor-consumption notice with a single confirm button. Confirming records the show time for
     * the frequency limit, stores the agreement, and continues to the auth check.
     */
    private void showKidPrivacyDialog() {
        UmsAgent.trackEventWithValue(activity, "ktv_nonage_consumption_tips_popup", "2");

        Dialog dialog = DialogHelper.showDialog(true, true, true, activity,
                "",
                kidPrivacyConfig.douge_content,
                "我知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            UmsAgent.trackEventWithValue(activity, "ktv_nonage_consumption_tips_popup_agree_click", "2");
                            KtvPreferences.putLong("key_last_kid_consume_privacy_show_time_for_live", System.currentTimeMillis());
                            dialog.dismiss();
                            agreeLiveProtocol();
                            checkRealAuthAndCreate();
                        }
                    }
                },
                "",
                null);
        if (dialog instanceof MessageDialog) {
            ((MessageDialog) dialog).setMessageGravity(Gravity.LEFT);
        }
    }

    /**
     * Returns false when the config is missing, show_status is 0 or the content is empty. Passing
     * true returns true in every other case. Otherwise the days since the last recorded show must
     * reach show_frequency: with frequency 7 and a show 3 days ago, 3 < 7 gives false.
     */
    private boolean shouldShowKidPrivacy(boolean bypassFrequency) {
        if (kidPrivacyConfig == null
                || kidPrivacyConfig.show_status == 0
                || TextUtils.isEmpty(kidPrivacyConfig.douge_content)) {
            return false;
        }

        if (bypassFrequency) {
            return true;
        }

        // With no stored time the start is 0, so the gap is measured from the epoch.
        long lastShowTime = KtvPreferences.getLong("key_last_kid_consume_privacy_show_time_for_live", 0L);
        long now = System.currentTimeMillis();
        long days = DateUtils2.daysBetween(lastShowTime, now);
        return days >= kidPrivacyConfig.show_frequency;
    }

    private void loadKRoomConfig() {
        RoomConfigManager.getInstance()
                .requestConfig(true, new RoomConfigManager.RoomConfigCallback() {
                    @Override
                    public void onConfigLoaded(KRoomConfig cfg, boolean fetched) {
                        if (cfg != null) {
                            // Replaces the config with the immaturity section, which may itself be
                            // null and then disables the notice.
                            kidPrivacyConfig = cfg.immaturity_cfg;
                        }
                    }
                });
    }


    public void onEventMainThread(KtvLiveRoomEvent event) {
        // Only event codes 336 and 337 are handled, and obj is cast to WallPaper without a type
        // check; a null wallpaper is ignored.
        if (isAlive() && event != null && (event.event == 336 || event.event == 337)) {
            WallPaper wallPaper = (WallPaper) event.obj;
            if (wallPaper == null)
                return;
            if (liveHelper != null) {
                liveHelper.setWallPaper(wallPaper);
            }
        }
    }


    public void onEventMainThread(LiveSelectSongEvent event) {
        // A count of -1 leaves the song-count text unchanged.
        if (event.count != -1 && songListTxt != null) {
            songListTxt.setText(activity.getResources().getString(
                    R.string.ktv_live_selected_song_num_txt, event.count));
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the location listener before the view is torn down.
        LbsLocator.getInstance(activity).setListener((ListenerCallbackHolder.LocationListener) null);
        super.onDestroyView();
        // Stops room-info delivery to the observer once the view is gone.
        if (getLiveSubscription != null && !getLiveSubscription.isUnsubscribed()) {
            getLiveSubscription.unsubscribe();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Every click on views registered with this listener is tracked and then routed through
     * handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
