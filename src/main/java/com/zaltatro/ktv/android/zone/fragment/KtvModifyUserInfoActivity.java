/*
 * Shows the signed-in user's profile and lets them edit the avatar, nickname, sex, birthday,
 * location, signature, job and interest tags. onCreate reads a GuestUserInfoEntity from the
 * "user_info" extra. initialize then builds the two handlers and the UserInfoEditor, wires the
 * views, registers the broadcast receiver and asks the editor for a refresh. Work goes to a
 * UserInfoModifyHandler on a work looper, while ActivityHandler on the main looper applies
 * messages keyed by their what codes to userPrivateInfo and the views. Avatar changes go from
 * camera or gallery through a crop screen to presenter.uploadImage, and other edits come back
 * through onActivityResult or EventBus events.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.download.DownloadManager;
import com.zaltatro.android.userCenter.UserCenterHelper;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.dialog8.popdialogs.EditPopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.service.helper.AppDownloader;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.useraccount.AgeCalculator;
import com.zaltatro.common.useraccount.event.LoginStateEvent;
import com.zaltatro.common.useraccount.entity.AvatarUploadEvent;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.event.UserInfoEvent;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CameraHelper;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.InlineBitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGLoadFailureCommonView1;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;
import com.zaltatro.ktv.android.common.helper.CameraPermissionUtil;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.ObservableScrollView;
import com.zaltatro.ktv.android.zone.userinfo.UserInfoEditor;
import com.zaltatro.ktv.android.zone.event.UserFieldEvent;
import com.zaltatro.ktv.android.zone.event.UserInfoUpdateEvent;
import com.zaltatro.ktv.android.zone.helper.DelimitedListUtil;
import com.zaltatro.ktv.android.zone.helper.UserInfoModifyHandler;
import com.zaltatro.ktv.android.zone.helper.ZoneContract;
import com.zaltatro.ktv.android.zone.helper.ZoneEditPresenterImpl;
import com.zaltatro.ktv.android.zone.widget.KtvTagListView;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * ktv个人资料更改界面
 */
public class KtvModifyUserInfoActivity extends KtvBaseTitleActivity implements View.OnClickListener,ZoneContract.ZoneView {

    /**
     * Set in setupUserViews through setPresenter, which also attaches this activity as its
     * ZoneView. Used for nickname updates and avatar uploads.
     */
    ZoneContract.ZonePresenter presenter;
    /**
     * Only ever assigned 2 in setupUserViews, so the avatar and nickname clicks trace the type-2
     * events.
     */
    private int userType;
    //已选取标签的数据
    private ArrayList<String> interestTags = new ArrayList<>();
    //用户修改的信息
    GuestUserInfoEntity guestUserInfo;

    /**
     * Created in initHandlers with the work handler; opens the field edit dialogs and starts the
     * profile reload through notifyRefresh.
     */
    UserInfoEditor infoEditor;


    /**
     * Set to true only by the LoginStateEvent handler.
     */
    private boolean userInfoChanged = false;

    /**
     * Remembers whether the crop in progress began from a gallery image, so a cancelled crop
     * (request 13) can reopen the gallery instead of just ending.
     */
    private boolean fromGallery = false;

    /**
     * The loaded profile; null until message 2001 reaches uiHandler. The message and result
     * handlers check it for null before writing, and refreshHeader and loadAvatarFromUrl skip the
     * avatar while it is null.
     */
    public UserPrivateInfoResultInfo userPrivateInfo;

    TextView signatureText;
    TextView accountText;
    private TextView musicAgeText;
    private TextView sexText;
    TextView kgIdText;
    private TextView locationText;
    TextView jobText;
    TextView birthdayText;
    KtvTagListView tagListView;
    private LinearLayout interestContainer;
    //ktv_modify_user_interest_container_default
    LinearLayout interestDefaultContainer;

    //滑动的RootView 错误信息刷新页面
    ObservableScrollView scrollView;
    View loadingBar;
    private LinearLayout refreshBar;
    Button refreshButton;
    KGLoadFailureCommonView1 loadFailureView;
    LinearLayout userInfoLayout;

    /**
     * ActivityHandler on the main looper; onDestroy drops its pending messages.
     */
    public Handler uiHandler;
    /**
     * Handler on the work looper that receives 3004 for reloads, 3005 after a cropped avatar is
     * saved, and 3015 with a bitmap loaded from a URL.
     */
    private Handler workHandler;

    //for header View
    private TextView nickNameText;
    private ImageView avatarImage;
    private TextView nickNameTips;
    /**
     * Name last put in the header: the preferred nickname if non-empty, else the plain one. The
     * nickname dialog is prefilled with it.
     */
    String displayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ktv_modify_user_info_activity);

        View backLayout = findViewById(R.id.ktv_common_title_bar);
        if (backLayout != null) {
            DeviceUtils.adjustTitleBar(backLayout, activityContext);

        }
        // A missing extra is replaced by an empty entity, so later getter calls on guestUserInfo
        // have an object to work on.
        guestUserInfo = (GuestUserInfoEntity) getIntent().getSerializableExtra("user_info");
        if (guestUserInfo == null) {
            guestUserInfo = new GuestUserInfoEntity();
        }
        initialize();
    }

    private void initialize() {
        // The title bar must be initialised before its title can be set.
        initTitleBar();
        getTitleBar().setTitle("编辑资料");

        // Must run before the views are wired, because infoEditor is created here and is used by
        // the refresh button and by the notifyRefresh call below.
        initHandlers();

        // Starts in the loading state: loading bar visible and the scroll view gone until message
        // 2001 or 2002 arrives.
        initRefreshView();

        findOtherViews();

        registerUserInfoReceiver();

        // Also creates the presenter, so it must run before any avatar or nickname click can be
        // handled.
        setupUserViews();

        // Starts the first load once every view field exists, since the resulting handler messages
        // write to those views.
        infoEditor.notifyRefresh();
        // Delivers the onEventMainThread events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }


    //==========头像编辑相关=====================

    private void setupUserViews() {
        nickNameTips = (TextView) findViewById(R.id.ktv_modify_nick_name_tips);
        avatarImage = (ImageView) findViewById(R.id.ktv_modify_user_avatar_image_view);
        nickNameText = (TextView) findViewById(R.id.ktv_modify_user_nick_name_text_view);

        this.findViewById(R.id.ktv_modify_user_avatar_container).setOnClickListener(this);
        this.findViewById(R.id.ktv_modify_user_nick_name_container).setOnClickListener(this);

        // The key is the user id followed by "ktv_modify_user", for example id 123 gives
        // "123ktv_modify_user", with a default of 0. A stored 1 hides the "arrow"-tagged child of
        // the birthday and sex rows and gives those rows no click listener, so the two fields
        // cannot be edited.
        int agePermission = AppPreferences.getInstance().getInt(GlobalUser.getUserId() + "ktv_modify_user",0);
        if (agePermission == 1){
            findViewById(R.id.ktv_modify_user_birthday_container).findViewWithTag("arrow").setVisibility(View.INVISIBLE);
            findViewById(R.id.ktv_modify_user_tv_sex_container).findViewWithTag("arrow").setVisibility(View.INVISIBLE);
        }else {
            this.findViewById(R.id.ktv_modify_user_birthday_container).setOnClickListener(this);
            this.findViewById(R.id.ktv_modify_user_tv_sex_container).setOnClickListener(this);

        }

        userType = 2;

        // The presenter's third argument is the sex it sends with a new nickname (it was given the user id)
        setPresenter(new ZoneEditPresenterImpl(this, userType, guestUserInfo.getGender()));
    }

    /**
     * Takes the preferred nickname and avatar URL when they are non-empty, else the plain ones.
     * For example, preferred "" and plain "u" gives "u". The nickname is set at once, but the
     * avatar is set only after userPrivateInfo has loaded. A non-empty URL that differs from the
     * avatar stored in preferences is loaded by Glide, with the default image on error. Otherwise
     * the locally stored avatar file is shown.
     */
    private void refreshHeader() {

        displayName = TextUtils.isEmpty(guestUserInfo.getPreferredNickName()) ? guestUserInfo.getNickname() : guestUserInfo.getPreferredNickName();
        String avatarUrl;
        if (TextUtils.isEmpty(guestUserInfo.getPreferredAvatarUrl())) {
            avatarUrl = guestUserInfo.getAvatarUrl();
        } else {
            avatarUrl = guestUserInfo.getPreferredAvatarUrl();
        }
        nickNameText.setText(displayName);
        // Compared below with equals, so a URL equal to the stored avatar value uses the local
        // file instead of a network load.
        String currentAvatar = AppPreferences.getInstance().getUserAvatar();

        // The nickname above is already set; only the avatar waits for the loaded profile.
        if (userPrivateInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(avatarUrl) && !currentAvatar.equals(avatarUrl)) {

            Glide.with(this).load(avatarUrl)
                    .dontAnimate()
                    .error(R.drawable.icon_user_image_default)
                    .into(avatarImage);
        } else {
            this.showLocalAvatar(currentAvatar);
        }
    }

    //==========头像编辑相关=====================


    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        // Acts on three of the registered actions: a successful modification, a refresh request
        // and a logout. The others in the filter reach no branch here.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("kugoudouge.com.kugou.android.action.ACTION_USERINFO_MODIFY_SUCCESS".equals(intent.getAction())) {
                // A password change ends the session: login info is saved again, logout clears the
                // local state, the login screen opens and this activity finishes. Any other
                // successful modification schedules a delayed reload.
                if (intent.getBooleanExtra("is_modify_password", false)) {
                    UserInfoManager.getInstance().saveLoginInfo(UserEnvironment.getUserName(), "", UserEnvironment.getUserId(), null);
                    logout();
                    KGSystemUtil.startLoginFragment(KtvModifyUserInfoActivity.this, false, "其他");
                    KtvModifyUserInfoActivity.this.finish();
                } else {
                    scheduleRefresh();
                }
            } else if ("com.zaltatro.android.action.refresh_request".equals(intent.getAction())) {
                // Removing any pending 3004 first means repeated refresh broadcasts give one
                // reload rather than a queue of them.
                workHandler.removeMessages(3004);
                workHandler.sendEmptyMessage(3004);
            } else if ("kugoudouge.com.kugou.android.user_logout".equals(intent.getAction())) {
                // logout() in this class sends this same action, so the password branch above also
                // leads here.
                finish();
            }
        }
    };

    /**
     * Six actions are registered; onDestroy unregisters the receiver.
     */
    private void registerUserInfoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.action.ACTION_USER_INFO_GET_SUCCESS");
        filter.addAction("kugoudouge.com.kugou.android.action.ACTION_USER_INFO_GET_FAILED");
        filter.addAction("kugoudouge.com.kugou.android.action.ACTION_USERINFO_MODIFY_SUCCESS");
        filter.addAction("com.zaltatro.android.action.notify_ui_bind_mobile_fail");
        filter.addAction("com.zaltatro.android.action.refresh_request");
        filter.addAction("kugoudouge.com.kugou.android.user_logout");
        IntentBroadcaster.registerReceiver(userInfoReceiver, filter);
    }

    private void initRefreshView() {
        scrollView = (ObservableScrollView) findViewById(R.id.ktv_user_info_scrollView);
        loadingBar = findViewById(R.id.ktv_loading_bar);
        loadingBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        refreshBar = (LinearLayout) findViewById(R.id.ktv_refresh_bar);
        loadFailureView = (KGLoadFailureCommonView1) findViewById(R.id.real_refresh_view);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        // When the network is not allowed, only the offline tip shows. Otherwise the error bar is
        // swapped for the loading bar and the load is requested again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics failures are swallowed so that tracking can never stop the click from
                // being handled.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                if (!UserEnvironment.isNetworkAllowed()) {
                    DeviceUtils.showOfflineTip(selfActivity);
                } else {
                    refreshBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    infoEditor.notifyRefresh();
                }
            }
        });
    }


    /**
     * Both the filled and the default interest containers get this activity as listener. Either
     * one opens the tag editor, and updateInterestTags keeps only one of them visible.
     */
    private void findOtherViews() {
        this.findViewById(R.id.ktv_modify_user_tv_location_container).setOnClickListener(this);
        this.findViewById(R.id.ktv_modify_user_signature_container).setOnClickListener(this);
        this.findViewById(R.id.ktv_modify_user_interest_container).setOnClickListener(this);
        this.findViewById(R.id.ktv_modify_user_job_container).setOnClickListener(this);
        this.findViewById(R.id.ktv_modify_user_interest_container_default).setOnClickListener(this);
        this.signatureText = (TextView) findViewById(R.id.ktv_modify_user_signature_content);
        this.accountText = (TextView) findViewById(R.id.ktv_modify_user_tv_account);
        this.kgIdText = (TextView) findViewById(R.id.ktv_modify_user_tv_kgid);
        this.musicAgeText = (TextView) findViewById(R.id.ktv_modify_user_tv_musicage);
        this.sexText = (TextView) findViewById(R.id.ktv_modify_user_tv_sex);
        this.locationText = (TextView) findViewById(R.id.ktv_modify_user_tv_location);
        this.jobText = (TextView) findViewById(R.id.ktv_modify_user_tv_job);
        this.birthdayText = (TextView) findViewById(R.id.ktv_modify_user_tv_birthday);
        this.tagListView = (KtvTagListView) findViewById(R.id.ktv_modify_user_interest_tagList);
        this.interestContainer = (LinearLayout) findViewById(R.id.ktv_modify_user_interest_container);
        this.interestDefaultContainer = (LinearLayout) findViewById(R.id.ktv_modify_user_interest_container_default);
        this.userInfoLayout = (LinearLayout) findViewById(R.id.ktv_user_info_layout);
    }

    private void initHandlers() {
        // The ActivityHandler holds this activity weakly, so it can stop acting once the activity
        // is gone.
        uiHandler = new ActivityHandler(getMainLooper(), this);

        workHandler = new UserInfoModifyHandler(getWorkLooper(), this);


        // The editor gets the work handler so the requests it starts run off the main thread.
        infoEditor = new UserInfoEditor(KtvModifyUserInfoActivity.this, workHandler);
    }


    //=================展示数据编辑相关================

    public void showUserInfo() {
        setSexText(userPrivateInfo.getSex());


        if (!TextUtils.isEmpty(userPrivateInfo.getSignature())) {
            signatureText.setText(userPrivateInfo.getSignature());
        }


        kgIdText.setText("" + GlobalUser.getUserId());
        //如果有账户信息的话display
        if (!TextUtils.isEmpty(userPrivateInfo.getAccount())) {
            accountText.setText(userPrivateInfo.getAccount());
        }

        if (!TextUtils.isEmpty(userPrivateInfo.getLocation())) {
            locationText.setText(userPrivateInfo.getLocation());
        }


        if (!TextUtils.isEmpty(userPrivateInfo.getRegTime())) {
            musicAgeText.setText(AgeCalculator.getMusicAge(userPrivateInfo.getServerTime(), userPrivateInfo.getRegTime()));
        }

        if (!TextUtils.isEmpty(userPrivateInfo.getBirthday())) {
            birthdayText.setText(userPrivateInfo.getBirthday());
        }

        interestTags = DelimitedListUtil.split(userPrivateInfo.getInterestTags());
        setupTagCallback();
        updateInterestTags();


        if (!TextUtils.isEmpty(userPrivateInfo.getJob())) {
            jobText.setText(userPrivateInfo.getJob());
        }

        refreshUser();
    }


    /**
     * 0 maps to female "女", 1 to male "男", and 2 or any other value to undisclosed "保密". For
     * example, sex 5 shows "保密".
     */
    private void setSexText(int sex) {
        String sexText = "";
        switch (sex) {
            case 0:
                sexText = "女";
                break;
            case 1:
                sexText = "男";
                break;
            case 2:
                sexText = "保密";
                break;
            default:
                sexText = "保密";
        }

        this.sexText.setText(sexText);
    }


    /**
     * Rebuilds the tag view from interestTags. An empty list shows the default container and hides
     * the filled one, and a non-empty list does the reverse.
     */
    private void updateInterestTags() {
        tagListView.clearTags();
        for (int i = 0; i < interestTags.size(); i++) {
            tagListView.addTag(interestTags.get(i));
        }

        tagListView.layoutTags();
        if (interestTags.size() > 0) {
            interestDefaultContainer.setVisibility(View.GONE);
            interestContainer.setVisibility(View.VISIBLE);

        } else {
            interestDefaultContainer.setVisibility(View.VISIBLE);
            interestContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each tag layout change is forwarded to uiHandler as message 2020 with the reported value in
     * arg1, where it sets the interest container's height.
     */
    private void setupTagCallback() {
        tagListView.setCallBack(new KtvTagListView.TagCallBack() {

            @Override
            public void onTagChanged(int lineCount) {
                Message message = uiHandler.obtainMessage();
                message.what = 2020;
                message.arg1 = lineCount;
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Tracking is isolated in its own try block so its failures never block the real click
     * handling below.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        onClickImplOnKtvModifyUserInfoActivity(v);
    }

    /**
     * With no network nothing opens and only a toast shows. Otherwise the click is dispatched by
     * view id. Location, signature and interest clicks use blockRepeatClick with 500 ms against
     * double taps. The signature editor is started with 0, and the 4002 result in onActivityResult
     * is applied only when its "type" extra is 0.
     */
    public void onClickImplOnKtvModifyUserInfoActivity(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showFailToastRes(R.string.kg_no_network);
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.ktv_modify_user_avatar_container) {
            showAvatarPicker();
            if(userType==0){
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_AVATAR_TYPE_0));
            }else if(userType==1){
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_AVATAR_TYPE_1));
            }else if(userType==2){
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_AVATAR_TYPE_2));
            }
        } else if (viewId == R.id.ktv_modify_user_nick_name_container) {
            showNickNameDialog();
            if(userType==0){
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_NICKNAME_TYPE_0));
            }else if(userType==1){
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_NICKNAME_TYPE_1));
            }else if(userType==2){
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_NICKNAME_TYPE_2));
            }
        } else if (viewId == R.id.ktv_modify_user_birthday_container) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_BIRTHDAY));
            infoEditor.showAgeDialog(userPrivateInfo);
        } else if (viewId == R.id.ktv_modify_user_tv_sex_container) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_SEX));
            infoEditor.showGenderDialog(userPrivateInfo);
        } else if (viewId == R.id.ktv_modify_user_tv_location_container) {
            DeviceUtils.blockRepeatClick(v, 500);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_LOCATION));
            infoEditor.showCitiesDialog(userPrivateInfo);
        } else if (viewId == R.id.ktv_modify_user_signature_container) {
            DeviceUtils.blockRepeatClick(v, 500);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_SIGNATURE));
            infoEditor.startSignatureEdit(userPrivateInfo, 0);
        } else if (viewId == R.id.ktv_modify_user_job_container) {
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_JOB));
            infoEditor.startJobEdit(userPrivateInfo);
        } else if (viewId == R.id.ktv_modify_user_interest_container || viewId == R.id.ktv_modify_user_interest_container_default) {
            DeviceUtils.blockRepeatClick(v, 500);
            BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.CLICK_INTEREST));
            infoEditor.startInterestTagsEdit(userPrivateInfo);
        }
    }

    /**
     * Holds the activity through a WeakReference and ignores messages once it has been collected
     * or destroyed, so late work results never touch dead views.
     */
    static class ActivityHandler extends Handler {
        WeakReference<KtvModifyUserInfoActivity> activityRef;

        public ActivityHandler(Looper looper, KtvModifyUserInfoActivity activity) {
            super(looper);
            activityRef = new WeakReference<KtvModifyUserInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            KtvModifyUserInfoActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // msg.obj is the loaded profile. The content is shown and both bars are hidden. If
                // the entity passed in had no nickname, its nickname and avatar URL are filled
                // from the loaded data and the avatar is loaded from that URL.
                case 2001:
                    activity.userPrivateInfo = (UserPrivateInfoResultInfo) msg.obj;
                    activity.showUserInfo();
                    activity.scrollView.setVisibility(View.VISIBLE);
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.refreshBar.setVisibility(View.GONE);
                    if (activity.userPrivateInfo != null && activity.guestUserInfo != null && TextUtils.isEmpty(activity.guestUserInfo.getNickname())) {
                        activity.guestUserInfo.setNickname(activity.userPrivateInfo.getNickName());
                        activity.guestUserInfo.setAvatarUrl(activity.userPrivateInfo.getAvatarUrl());
                        activity.loadAvatarFromUrl();
                    }
                    break;
                // msg.obj is a String array with the province at index 0 and the location at index
                // 1. For example, {"P", "L"} stores both values, posts UserInfoEvent(2) and shows
                // "L".
                case 1009:
                    String[] targetArray = (String[]) msg.obj;
                    if (activity.userPrivateInfo != null) {
                        activity.userPrivateInfo.setLocation(targetArray[1]);
                        activity.userPrivateInfo.setProvince(targetArray[0]);
                    }
                    EventBus.getDefault().post(new UserInfoEvent(2).setProvince(targetArray[0]).setLocation(targetArray[1]));
                    activity.locationText.setText(targetArray[1]);
                    break;
                // msg.obj is the new birthday string. It is stored, posted as UserInfoEvent(3) and
                // shown.
                case 1010:

                    String birthday = (String) msg.obj;
                    if (activity.userPrivateInfo != null) {
                        activity.userPrivateInfo.setBirthday(birthday);
                    }

                    EventBus.getDefault().post(new UserInfoEvent(3).setBirthday(birthday));
                    activity.birthdayText.setText(birthday);
                    break;
                // With error code "20018" only the login tips dialog appears and the loading state
                // is left as it is. Any other failure hides the content and shows the refresh bar,
                // with no-network text when there is no connection.
                case 2002:
                    UserPrivateInfoResultInfo userPrivateInfoError = (UserPrivateInfoResultInfo) msg.obj;
                    if (userPrivateInfoError != null && "20018".equals(userPrivateInfoError.getErrorCode())) {
                        KGSystemUtil.showLoginTipsDialog(activity);
                        return;
                    } else {
                        activity.scrollView.setVisibility(View.GONE);
                        activity.loadingBar.setVisibility(View.GONE);
                        if (!CommonUtils.isNetworkConnected(activity)) {
                            activity.loadFailureView.setText(R.string.ktv_no_network_click_tips);
                        }
                        activity.refreshBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2006:
                    activity.dismissProgressDialog();
                    break;
                // After an upload, the avatar path stored in preferences is copied into the
                // profile and the header is redrawn. Then the progress dialog closes, a success
                // toast shows and AvatarUploadEvent(1) is posted.
                case 2005:
                    if (LogUtils.isDebug) {
                        LogUtils.info("musicfees", "MSG_UPLOAD_IMAGE_SUCCESS");
                    }
                    if (activity.userPrivateInfo != null) {
                        String avatarPath = AppPreferences.getInstance().getUserAvatar();
                        activity.userPrivateInfo.setAvatarPath(avatarPath);
                    }
                    activity.refreshUser();
                    activity.dismissProgressDialog();
                    activity.showSuccessToastRes(com.zaltatro.common.R.string.upload_image_success);
                    EventBus.getDefault().post(new AvatarUploadEvent(1));
                    break;
                // msg.obj must be a decimal string, for example "1" which shows male. It is parsed
                // into the profile, into UserInfoEvent(1) and into the sex text.
                case 1011:
                    if (activity.userPrivateInfo != null) {
                        activity.userPrivateInfo.setSex(Integer.valueOf((String) msg.obj));
                    }
                    EventBus.getDefault().post(new UserInfoEvent(1).setSex(Integer.valueOf((String) msg.obj)));
                    activity.setSexText(Integer.valueOf((String) msg.obj));
                    break;
                // The bitmap replaces the upload file as a JPEG, then a progress dialog shows
                // while the work handler is told to send it (a pending 3005 is removed first). The
                // bitmap is recycled right after saving, so it must not be used once this message
                // is handled.
                case 2004:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    FileUtils.deleteFile(CameraHelper.uploadImagePath);
                    BitmapUtils.saveBitmap(bitmap, CameraHelper.uploadImagePath, Bitmap.CompressFormat.JPEG);
                    activity.showProgressDialog();
                    activity.workHandler.removeMessages(3005);
                    activity.workHandler.sendEmptyMessage(3005);
                    bitmap.recycle();
                    break;

                // The new height is arg1 plus 50dp converted to pixels. For example, arg1 120 on a
                // screen where 50dp is 150px gives 270. Both the container and the outer layout
                // are re-laid out and redrawn so the rows below move.
                case 2020:
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (activity.interestContainer.getLayoutParams());
                    layoutParams.height = msg.arg1 + DeviceUtils.dip2px(activity, 50.0F);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    if (LogUtils.isDebug)
                        LogUtils.debug("userinfo", msg.arg1 + "");

                    activity.interestContainer.setLayoutParams(layoutParams);
                    activity.interestContainer.requestLayout();
                    activity.userInfoLayout.requestLayout();
                    activity.interestContainer.invalidate();
                    activity.userInfoLayout.invalidate();

                    break;

                // msg.obj is the new job; it is stored and shown after a success toast.
                case 2021:
                    activity.dismissProgressDialog();
                    activity.showSuccessToast("修改职业成功");
                    String workPosition = (String) msg.obj;
                    if (activity.userPrivateInfo != null) {
                        activity.userPrivateInfo.setJob(workPosition);
                    }

                    activity.jobText.setText(workPosition);
                    break;

                case 2022:
                    activity.dismissProgressDialog();
                    activity.showFailToast("修改职业失败");
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Uses only the plain avatar URL of guestUserInfo. An empty URL, or one equal to the avatar
     * stored in preferences, shows the local file. Otherwise Glide decodes the URL into a bitmap,
     * and a live, non-recycled result goes to the work handler as message 3015.
     */
    private void loadAvatarFromUrl() {
        String currentAvatar = AppPreferences.getInstance().getUserAvatar();
        if (userPrivateInfo == null) {
            return;
        }
        String avatarUrl = guestUserInfo.getAvatarUrl();
        if (TextUtils.isEmpty(avatarUrl) || currentAvatar.equals(avatarUrl)) {
            this.showLocalAvatar(currentAvatar);
        } else {
            Glide.with(this).load(avatarUrl).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null && !resource.isRecycled()) {
                        try {
                            Message message = Message.obtain();
                            message.obj = resource;
                            message.what = 3015;
                            workHandler.sendMessage(message);
                        } catch (OutOfMemoryError e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Preferences map the stored avatar value to a file path. An existing file is decoded and
     * shown, and an empty path or a missing file shows the default image instead.
     */
    private void showLocalAvatar(String filePath) {
        Bitmap avatarBitmap = null;
        String avatarPath = AppPreferences.getInstance().getAvatarFilePath(filePath);

        if (!TextUtils.isEmpty(avatarPath)) {
            if (FileUtils.isFileExist(avatarPath)) {
                avatarBitmap = BitmapUtils.decodeFile(avatarPath);
                avatarImage.setImageBitmap(avatarBitmap);
            } else {
                Bitmap defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_image_default);
                avatarImage.setImageBitmap(defaultAvatar);
                if(LogUtils.isDebug){
                    LogUtils.warn("avatar","头像路径！=null&&文件不存在，通知更新。");
                }

            }
        } else {
            Bitmap defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.icon_user_image_default);
            avatarImage.setImageBitmap(defaultAvatar);
        }
    }

    /**
     * Only results with RESULT_OK are applied, keyed by request code. 11 gives a picked image URI
     * to crop, 12 crops the camera photo, 13 is the crop result, 4001 is the introduction, 4002
     * the signature, 4004 the tags and 4003 the nickname.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        this.startCrop(data.getData(), true);
                    }
                    break;
                case 12:
                    // The photoTaken flag is cleared after the crop starts, so a later result
                    // cannot crop the same stale photo again.
                    if (CameraHelper.photoTaken && FileUtils.isFileExist(CameraHelper.photoPath)) {
                        this.startCrop(Uri.fromFile(new StoragePathFile(CameraHelper.photoPath)), false);
                        CameraHelper.photoTaken = false;
                    }
                    break;
                case 13:
                    Bitmap bitmap = null;
                    String action = data.getAction();
                    // An "inline-data" action means the cropped image is encoded in the "data"
                    // extra, as does a missing one. Any other action is parsed as the URI of the cropped file.
                    if (TextUtils.isEmpty(action) || "inline-data".equals(action)) {
                        String inlineDataString = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(inlineDataString)) {
                            bitmap = InlineBitmapUtils.decode(inlineDataString);
                        }
                    } else {
                        Uri imageFileUri = Uri.parse(action);
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageFileUri);
                        } catch (FileNotFoundException e) {
                            if (LogUtils.isDebug) {
                                LogUtils.error(e.getMessage());
                            }
                        } catch (IOException e) {
                            if (LogUtils.isDebug) {
                                LogUtils.error(e.getMessage());
                            }
                        }
                    }
                    // A bitmap that could not be decoded is dropped and nothing is uploaded.
                    if (bitmap != null) {
                        presenter.uploadImage(bitmap);
                    }
                    break;
                case 4001:
                    String introductionIntent = (String) data.getCharSequenceExtra("data");
                    if (userPrivateInfo != null) {
                        userPrivateInfo.setIntroduction(introductionIntent);
                    }
                    break;
                case 4002:
                    String signatureIntent = (String) data.getCharSequenceExtra("data");
                    // Results whose "type" extra is not 0 are left unapplied; the signature editor
                    // is started with 0.
                    if (data.getIntExtra("type", 0) != 0) {
                        break;
                    }
                    if (userPrivateInfo != null) {
                        userPrivateInfo.setSignature(signatureIntent);
                    }
                    // An empty signature shows the default text and posts no event.
                    if (!TextUtils.isEmpty(signatureIntent)) {
                        signatureText.setText(signatureIntent);
                        EventBus.getDefault().post(new UserInfoEvent(0).setSignature(signatureIntent));
                    } else {
                        signatureText.setText(com.zaltatro.common.R.string.kg_signature_default);
                    }
                    break;
                case 4004:
                    String tagStr = (String) data.getCharSequenceExtra("data");
                    if (userPrivateInfo != null) {
                        userPrivateInfo.setInterestTags(tagStr);
                    }

                    // The new tag string is split into the list the tag view is rebuilt from.
                    interestTags = DelimitedListUtil.split(tagStr);
                    updateInterestTags();
                    break;
                case 4003:
                    // Falls back to an empty name when no data comes back. The progress dialog
                    // opens before the editor sends the name.
                    String newNickName = "";
                    if (data != null) {
                        newNickName = data.getStringExtra("data");
                    }
                    showProgressDialog();
                    infoEditor.sendTextMessage(newNickName);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 13 && data != null && fromGallery) {
            CameraHelper.pickFromGallery(this);
        }
    }

    /**
     * Requests an 800 by 800 crop with module id 2. The source is recorded in fromGallery before
     * the crop starts, because the cancel branch of onActivityResult reads it.
     */
    private void startCrop(Uri sourceUri, boolean fromGallery) {
        Intent intent = CameraHelper.createCropIntent(this, CropImage.class);
        intent.putExtra("moduleId", 2);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.setData(sourceUri);
        this.fromGallery = fromGallery;
        startActivityForResult(intent, 13);
    }

    /**
     * Waits 100 ms and drops any pending 3004 first, so several triggers close together give a
     * single reload.
     */
    private void scheduleRefresh() {
        workHandler.removeMessages(3004);
        workHandler.sendEmptyMessageDelayed(3004, 100);
    }

    /**
     * Clears cached user data and cookies, sets the login status to 0 and clears download tasks.
     * It then broadcasts the logout action, which this activity's receiver answers with finish,
     * and tells the downloader.
     */
    private void logout() {
        // 清空个人信息缓存
        clearUserPreferences();
        // 清除的Cookie
        CookieSyncManager.createInstance(this);
        AppPreferences.getInstance().setCookie("");
        CookieManager.getInstance().removeAllCookie();

        AppPreferences.getInstance().setLoginStatus(0);

        DownloadManager.getInstance().clearTasks();
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.user_logout"));
        AppDownloader.notifyLogout();
    }


    /**
     * Resets the stored user id to "0", the VIP type and level to 0, and clears the user center
     * cache.
     */
    private void clearUserPreferences() {
        AppPreferences.getInstance().setUserId("0");
        AppPreferences.getInstance().setVipType(0);
        AppPreferences.getInstance().setUserLevel(0);
        UserCenterHelper.clearCache();
    }


    /**
     * Redraws only the header, from guestUserInfo and userPrivateInfo.
     */
    private void refreshUser() {
        refreshHeader();
    }

    /**
     * Only sets the flag; nothing on screen is redrawn here.
     */
    public void onEventMainThread(LoginStateEvent event) {
        // Only events that report a change set the flag.
        // a login that started (code 3) changes the account shown here
        if (event != null && event.getCode() == 3) {
            userInfoChanged = true;
        }
    }

    /**
     * Type 0 sets the plain avatar URL, while types 1 and 2 both set the preferred one. Any other
     * type changes nothing, but the header is still redrawn.
     */
    public void onEventMainThread(UserInfoUpdateEvent userInfoEvent) {
        if (userInfoEvent != null) {
            if (userInfoEvent.getType() == 0) {
                guestUserInfo.setAvatarUrl(userInfoEvent.getValue());
            } else if (userInfoEvent.getType() == 1) {
                // The entity holds one avatar shown before the plain one (preferred)
                guestUserInfo.setPreferredAvatarUrl(userInfoEvent.getValue());
            } else if (userInfoEvent.getType() == 2) {
                guestUserInfo.setPreferredAvatarUrl(userInfoEvent.getValue());
            }
            refreshUser();
        }

    }

    /**
     * Type 0 sets the plain nickname, while types 1 and 2 both set the preferred one. Any other
     * type changes nothing, but the header is still redrawn.
     */
    public void onEventMainThread(UserFieldEvent userFieldEvent) {
        if (userFieldEvent != null) {
            if (userFieldEvent.getType() == 0) {
                guestUserInfo.setNickname(userFieldEvent.getValue());
            } else if (userFieldEvent.getType() == 1) {
                // The entity holds one nickname shown before the plain one (preferred)
                guestUserInfo.setPreferredNickName(userFieldEvent.getValue());
            } else if (userFieldEvent.getType() == 2) {
                guestUserInfo.setPreferredNickName(userFieldEvent.getValue());
            }
            refreshUser();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages to the main handler are dropped so none run against the destroyed
        // views.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (infoEditor != null) {
            infoEditor.dismissDialogs();
        }
        if (userInfoReceiver != null) {
            // The field is set to null after unregistering, so a second pass through here skips
            // the unregister.
            IntentBroadcaster.unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The four toast helpers differ only in the success or failure icon and in taking either a
     * string or a resource id.
     */
    private void showSuccessToast(String msg) {
        ToastUtils.showWithIcon(activityContext, activityContext.getResources().getDrawable(R.drawable.common_toast_succeed), msg, 0);
    }

    private void showSuccessToastRes(int msgId) {
        ToastUtils.showWithIcon(activityContext, activityContext.getResources().getDrawable(R.drawable.common_toast_succeed), activityContext.getResources().getString(msgId), 0);
    }

    private void showFailToastRes(int msgId) {
        ToastUtils.showWithIcon(activityContext, activityContext.getResources().getDrawable(R.drawable.common_toast_fail), activityContext.getResources().getString(msgId), 0);
    }

    private void showFailToast(String msg) {
        ToastUtils.showWithIcon(activityContext, activityContext.getResources().getDrawable(R.drawable.common_toast_fail), msg, 0);
    }

    /**
     * Input is limited to 15 characters and prefilled with the header name, with the cursor at the
     * end. Because the dialog does not dismiss itself on click, an empty trimmed name shows a
     * toast and keeps it open. A non-empty name closes it and goes to presenter.updateNickname.
     */
    private void showNickNameDialog() {
        final EditPopDialog dialog = new EditPopDialog(this);
        dialog.setTitle("修改昵称");
        dialog.setPositiveHint("确定");
        dialog.setNegativeHint("取消");

        dialog.setDismissOnClickView(false);
        EditText editText = dialog.getInput1();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});


        if (!TextUtils.isEmpty(this.displayName)) {
            dialog.setTextAndHint(this.displayName, "修改昵称");
        } else {
            dialog.setHintText("修改昵称");

        }
        editText.setSelection(editText.getText().length());
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                String nickName = dialog.getInputValues()[0].trim();

                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.show(activityContext, false, "昵称不能为空");
                    return;
                }
                dialog.dismiss();

                presenter.updateNickname(nickName);
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Index 0 ("拍照") asks for camera permission. Of the two Actions, the first only shows a
     * failure toast and the second opens the camera when one is available. Index 1 ("相册") opens
     * the gallery. The dialog closes right after either choice, before any permission answer.
     */
    private void showAvatarPicker() {
        final BottomListDialog dialog = new BottomListDialog(activityContext, new CharSequence[]{"拍照", "相册"}, new CharSequence[]{"0", "1"}, -1);
        dialog.setHeaderText("修改头像");
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    DataCollector.getInstance().trackItemClick(adapterView,view,i,l);
                } catch (Throwable th) {

                }
                if (i == 0) {
                   //需要打开相机权限
                    CameraPermissionUtil.requestCameraPermission(selfActivity, null, new Action() {
                        @Override
                        public void onAction(Object result) {
                            //权限没有允许则不进行下面流程
                            ToastUtils.show(selfActivity,"相机启动失败，稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void onAction(Object result) {
                            //打开相机
                            if (CommonUtils.isCameraAvailable(selfActivity)) {
                                CameraHelper.takePhoto(KtvModifyUserInfoActivity.this);
                            } else {
                                ToastUtils.show(selfActivity, selfActivity.getString(com.zaltatro.common.R.string.ktv_edit_information_select_camera_fail));
                            }
                        }
                    });

                } else if (i == 1) {
                    CameraHelper.pickFromGallery(KtvModifyUserInfoActivity.this);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * An empty URL shows the default image without a Glide request.
     */
    @Override
    public void showAvatar(String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).dontAnimate().error(R.drawable.icon_user_image_default).into(avatarImage);
        } else {
            avatarImage.setImageResource(R.drawable.icon_user_image_default);
        }
    }

    @Override
    public void showNickname(String nickname) {
        nickNameText.setText(nickname);
    }

    @Override
    public void showToastResId(int resId) {
        // Both toast methods of the view interface show their text in the tip line under the
        // nickname instead of a toast.
        showTipText(getActivity().getString(resId));
    }

    @Override
    public void showToast(String msg) {
        showTipText(msg);
    }

    /**
     * Attaching here means every presenter passed in already has this activity as its view.
     */
    public void setPresenter(ZoneContract.ZonePresenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so the status bar style holds after returning from other
        // screens.
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }


    /**
     * Shows the tip for 2500 ms, then hides it.
     */
    private void showTipText(String tipStr) {
        nickNameTips.setText(tipStr);
        nickNameTips.setVisibility(View.VISIBLE);
        nickNameTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                nickNameTips.setVisibility(View.GONE);
            }
        }, 2500);
    }

}
