/*
 * Shows another user's profile, built from two blocking network calls that run on a worker looper.
 * The data is then bound on the main looper. loadUserInfo queues MESSAGE_LOAD_PROFILE to
 * workHandler, which calls fetchUserInfo (private info) and then fetchRemoteUserInfo (public
 * info). It posts MESSAGE_LOAD_SUCCESS with a UserPageData, or MESSAGE_LOAD_FAILED, to
 * mainHandler. mainHandler binds the views and switches between the loading bar, the content and
 * the refresh bar. The tag list reports its laid-out height through a callback, which mainHandler
 * uses to resize the tag container. The destroyed flag and onDestroy keep late messages from
 * touching views.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.userCenter.PersonalInfo;
import com.zaltatro.common.userCenter.chat.ChatStatusApi;
import com.zaltatro.common.userCenter.chat.UserCenterApi;
import com.zaltatro.common.useraccount.AgeCalculator;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.login.PrivateInfoApi;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGArcNetWorkImageview;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleActivity;
import com.zaltatro.ktv.android.zone.helper.DelimitedListUtil;
import com.zaltatro.ktv.android.zone.widget.KtvTagListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 查看他人资料
 */
public class KtvOtherUserInfoActivity extends KtvBaseTitleActivity {
    /**
     * The worker looper handles MESSAGE_LOAD_PROFILE and MESSAGE_CHECK_PROFILE. mainHandler
     * handles all the others.
     */
    private static final int MESSAGE_LOAD_PROFILE = 5001;
    private static final int MESSAGE_LOAD_SUCCESS = 6001;
    private static final int MESSAGE_LOAD_FAILED = 6002;
    private static final int MESSAGE_REFRESH_TAGS = 6005;
    private static final int MESSAGE_CHECK_PROFILE = 6008;
    private static final int MESSAGE_PROFILE_COMPLETE = 6009;
    private static final int MESSAGE_PROFILE_INCOMPLETE = 6010;

    MainHandler mainHandler;
    WorkHandler workHandler;

    /**
     * Written on the worker thread by fetchUserInfo and read on the main thread by bindUserInfo,
     * but only after MESSAGE_LOAD_SUCCESS has been posted.
     */
    UserPrivateInfoResultInfo userInfo;
    PersonalInfo userModel;
    /**
     * Set from the success message. bindUserHeader takes its publicInfo.
     */
    UserPageData pageData;

    LinearLayout ageContainer;
    View secondDivider;
    LinearLayout constellationContainer;

    TextView ageText;
    TextView locationText;
    TextView constellationText;

    KtvTagListView tagList;
    /**
     * Replaced on every bind by the split interest-tag string.
     */
    private ArrayList<String> tags = new ArrayList<String>();
    TextView jobText;
    LinearLayout jobContainer;
    View jobLine;
    TextView accountIdText;
    View mainContainer;
    View loadingBar;
    LinearLayout refreshBar;
    TextView sexText;
    TextView signatureText;
    LinearLayout signatureContainer;
    Button refreshButton;
    LinearLayout locationContainer;

    long userId;

    private RelativeLayout changeCardLayout;
    private TextView nicknameText;
    private View nicknameDivider;
    private KGArcNetWorkImageview avatarView;
    private TextView musicAgeText;
    private LinearLayout infoLayout;
    private LinearLayout tagContainer;

    /**
     * Read only in the MESSAGE_LOAD_FAILED case, where a true value adds a "刷新失败" toast, resets
     * the flag and dismisses the progress dialog.
     */
    boolean refreshing = false;

    /**
     * Set in onDestroy. mainHandler drops every message once it is true.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_other_user_info_activity);
        View statusBar = findViewById(R.id.ktv_common_title_bar);
        if (statusBar != null) {
            DeviceUtils.adjustTitleBar(statusBar, this);
        }
        initData();
    }

    private void initData(){
        // -1 means the extra is missing. The toast warns about it, but loading still goes ahead
        // with -1.
        userId = getIntent().getLongExtra("uid", -1);

        if (userId == -1) {
            ToastUtils.show(this, "请传入正确的uid");
        }
        initTitleBar();
        getTitleBar().setTitle("查看资料");
        // Must come before loadUserInfo. It sets the initial state (loading bar shown, content
        // hidden) and looks up the views that the failure path toggles.
        initRefreshButton();
        // The handlers must exist before loadUserInfo posts to workHandler and before the tag
        // callback posts to mainHandler.
        initHandlers();
        findViews();
        loadUserInfo();
    }

    private void findViews(){
        nicknameText = (TextView) findViewById(R.id.ktv_c_nickname);
        changeCardLayout = (RelativeLayout) findViewById(R.id.ktv_userinfo_chang_card_layout);
        nicknameDivider = findViewById(R.id.ktv_line);
        avatarView = (KGArcNetWorkImageview) findViewById(R.id.ktv_c_avatar);
        avatarView.setShowPressedEffect(false);
        accountIdText = (TextView) findViewById(R.id.ktv_other_userinfo_account_id);
        jobText = (TextView) findViewById(R.id.ktv_modify_user_tv_job);
        musicAgeText = (TextView) findViewById(R.id.ktv_modify_user_tv_musicage);
        tagList = (KtvTagListView)findViewById(R.id.ktv_modify_user_interest_tagList);
        infoLayout = (LinearLayout)findViewById(R.id.ktv_user_info_layout);
        tagContainer = (LinearLayout)findViewById(R.id.ktv_modify_user_interest_container);
        jobContainer = (LinearLayout)findViewById(R.id.ktv_modify_user_job_container);
        jobLine = findViewById(R.id.ktv_modify_user_job_line);
        sexText = (TextView) findViewById(R.id.ktv_other_userinfo_sex);
        signatureText = (TextView)findViewById(R.id.ktv_modify_user_signature_content);
        signatureContainer = (LinearLayout)findViewById(R.id.ktv_modify_user_signature_container);
        locationContainer = (LinearLayout) findViewById(R.id.ktv_location_container);

        ageContainer = (LinearLayout) findViewById(R.id.ktv_age_container);
        constellationContainer = (LinearLayout) findViewById(R.id.ktv_constellation_container);

        ageText = (TextView) findViewById(R.id.ktv_other_userinfo_age);
        constellationText = (TextView) findViewById(R.id.ktv_other_userinfo_constellation);
        locationText = (TextView) findViewById(R.id.ktv_other_userinfo_location);

        secondDivider = findViewById(R.id.ktv_second_bolo_line);

    }

    private void initHandlers() {
        mainHandler = new MainHandler(getMainLooper(), this);
        workHandler = new WorkHandler(getWorkLooper(), this);
    }

    /**
     * Runs on the main thread after a successful load. Each optional section is hidden when its
     * field is empty, so a reused screen does not keep stale rows.
     */
    public void bindUserInfo(){
        if (!TextUtils.isEmpty(userInfo.getAccountId())) {
            accountIdText.setText(String.valueOf(userInfo.getAccountId()));
        }
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            signatureContainer.setVisibility(View.VISIBLE);
            signatureText.setText(userInfo.getSignature());
        } else {
            signatureContainer.setVisibility(View.GONE);
        }
        // A value of 0 shows "女". Any other value, including unexpected codes, shows "男".
        if(userInfo.getSex() == 0){
            sexText.setText("女");
        }else{
            sexText.setText("男");
        }


        // Age and constellation are both derived from the birthday, so they are shown or hidden
        // together.
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            String age = AgeCalculator.getAge(userInfo.getServerTime(), userInfo.getBirthday());
            String constellation = AgeCalculator.getConstellation(AgeCalculator.parseBirthday(userInfo.getBirthday()), "");
            ageText.setText(age);
            constellationText.setText(constellation);

            constellationContainer.setVisibility(View.VISIBLE);
            ageContainer.setVisibility(View.VISIBLE);
        } else {
            ageContainer.setVisibility(View.GONE);
            constellationContainer.setVisibility(View.GONE);
        }

        // Province and city are joined with no separator: "广东" plus "广州" gives "广东广州". Either part
        // alone is enough to show the row. If both are empty, the row is hidden.
        StringBuffer location = new StringBuffer();
        if (!TextUtils.isEmpty(userInfo.getProvince())) {
            location.append(userInfo.getProvince());
        }
        if (!TextUtils.isEmpty(userInfo.getCity())) {
            location.append(userInfo.getCity());
        }
        if (location.length() > 0) {
            locationText.setText(location.toString());
            locationContainer.setVisibility(View.VISIBLE);
        } else {
            locationContainer.setVisibility(View.GONE);
        }

        // Set only when a start date exists. Otherwise the old text stays, and the visibility of
        // this row is never changed here.
        if (!TextUtils.isEmpty(userInfo.getMusicStartDate())) {
            String musicAge = AgeCalculator.getMusicAge(userInfo.getServerTime(), userInfo.getMusicStartDate());
            musicAgeText.setText(musicAge);
        }

        // The callback is registered before bindTags lays the tags out, so the resulting height
        // reaches mainHandler.
        tags = DelimitedListUtil.split(userInfo.getInterestTags());
        if (tags.size() > 0){
            setTagClickListener();
            bindTags();
            tagContainer.setVisibility(View.VISIBLE);
        }else{
            tagContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userInfo.getJob())) {
            jobText.setText(userInfo.getJob());
            jobContainer.setVisibility(View.VISIBLE);
        }else{
            jobContainer.setVisibility(View.GONE);
        }

        // The divider is hidden only when all five sections (age, location, constellation, job,
        // tags) are gone. Signature and sex do not count.
        if (ageContainer.getVisibility() == View.GONE
                && locationContainer.getVisibility() == View.GONE
                && constellationContainer.getVisibility() == View.GONE
                && jobContainer.getVisibility() == View.GONE
                && tagContainer.getVisibility() == View.GONE
                ) {
            secondDivider.setVisibility(View.GONE);
        } else {
            secondDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips binding for a null person or a status other than 1. An empty nickname hides both the
     * change-card row and its divider. The avatar shows a default drawable while Glide loads.
     */
    private void bindUserHeader(PersonalInfo person){
        if(person == null || person.getStatus() != 1)
            return;

        nicknameText.setText(person.getNickname());

        if (TextUtils.isEmpty(person.getNickname())) {
            changeCardLayout.setVisibility(View.GONE);
            nicknameDivider.setVisibility(View.GONE);
        } else {
            changeCardLayout.setVisibility(View.VISIBLE);
            nicknameDivider.setVisibility(View.VISIBLE);
        }

        Glide.with(this).load(person.getAvatarUrl()).placeholder(R.drawable.icon_user_image_default).into(avatarView);

    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    /**
     * Clears the list first, so binding again after a refresh does not duplicate tags.
     */
    private void bindTags() {
        tagList.clearTags();
        for(int i = 0;i < tags.size();i ++){
            tagList.addTag(tags.get(i));
        }
        tagList.layoutTags();
    }

    /**
     * Height changes go through mainHandler as MESSAGE_REFRESH_TAGS, with the height in arg1,
     * rather than resizing the layout inside the callback.
     */
    private void setTagClickListener() {
        tagList.setCallBack(new KtvTagListView.TagCallBack() {
            @Override
            public void onTagChanged(int totalHeight) {
                Message message = mainHandler.obtainMessage();
                message.what = MESSAGE_REFRESH_TAGS;
                message.arg1 = totalHeight;
                mainHandler.sendMessage(message);

            }
        });
    }

    /**
     * Wires the retry button. With no network it shows a network-error toast. In offline mode with
     * a network it shows the offline tip. Otherwise it hides the refresh bar, shows the loading
     * bar and reloads.
     */
    private void initRefreshButton() {
        mainContainer = findViewById(R.id.ktv_user_main_info_container);
        loadingBar = findViewById(R.id.ktv_loading_bar);
        loadingBar.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
        refreshBar = (LinearLayout) findViewById(R.id.ktv_refresh_bar);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onRefreshClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.show(KtvOtherUserInfoActivity.this, com.zaltatro.common.R.string.network_error);
                } else {
                    if (!UserEnvironment.isOnlineMode()
                            && NetworkUtils.isNetworkAvailable(getActivity())) {
                        DeviceUtils.showOfflineTip(KtvOtherUserInfoActivity.this);
                    } else {
                        refreshBar.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        loadUserInfo();
                    }
                }
            }
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                onRefreshClick(v);
            }

        });
    }

    /**
     * Leaves only the refresh bar visible so the user can retry.
     */
    private void showLoadFailed() {
        mainContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
    }

    /**
     * In offline mode with a network available, it shows the tip and the failure view without
     * requesting anything. Every other case queues a load.
     */
    private void loadUserInfo() {
        if (!UserEnvironment.isOnlineMode()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                DeviceUtils.showOfflineTip(this);
                showLoadFailed();
                return ;
            }
        }
        // Removing before sending leaves at most one pending load, however often the load is
        // triggered.
        workHandler.removeMessages(MESSAGE_LOAD_PROFILE);
        workHandler.sendEmptyMessage(MESSAGE_LOAD_PROFILE);
    }

    /**
     * Runs on the worker looper. A null result or a failed private-info call posts
     * MESSAGE_LOAD_FAILED and skips the second request. The public-info call runs only after
     * success.
     */
    private void fetchUserInfo() {
        userInfo = new PrivateInfoApi().fetchPrivateInfo(this, userId);
        if(userInfo == null || !userInfo.isSuccess()){
            mainHandler.sendEmptyMessage(MESSAGE_LOAD_FAILED);
        }else{
            UserPageData page = new UserPageData();
            page.privateInfo = userInfo;
            fetchRemoteUserInfo(page);
        }
    }
    /**
     * Success needs a non-null result with status 1. The page then carries both results to the
     * main thread in message.obj.
     */
    private void fetchRemoteUserInfo(UserPageData page){
        userModel = null;
        userModel = new UserCenterApi().fetchUserInfo(userId, 1, 0);
        if(userModel == null || userModel.getStatus() != 1){
            mainHandler.sendEmptyMessage(MESSAGE_LOAD_FAILED);
        }else{
            Message message = new Message();
            message.what = MESSAGE_LOAD_SUCCESS;
            page.publicInfo = userModel;
            message.obj = page;
            mainHandler.sendMessage(message);
        }
    }

    /**
     * Queries the chat status for the id. Messages are posted only when the id is the logged-in
     * user's. Status 1 stores result.toString() in AppConfig under that user and posts complete;
     * any other status posts incomplete. Each post first removes a queued message of the same
     * code.
     */
    private ChatStatusApi.ChatStatusResult fetchUserProfile(long userId) {
        ChatStatusApi chatStatusApi = new ChatStatusApi();
        ChatStatusApi.ChatStatusResult result = chatStatusApi.queryStatus(userId);

        if (userId == UserEnvironment.getUserId()) {
            if (result.status == 1) {
                AppConfig.getInstance().putUserData(UserEnvironment.getUserId(), result.toString());
                mainHandler.removeMessages(MESSAGE_PROFILE_COMPLETE);
                mainHandler.sendEmptyMessage(MESSAGE_PROFILE_COMPLETE);
            } else {
                mainHandler.removeMessages(MESSAGE_PROFILE_INCOMPLETE);
                mainHandler.sendEmptyMessage(MESSAGE_PROFILE_INCOMPLETE);
            }
        }

        return result;
    }

    /**
     * Applies worker results to the views on the main looper.
     */
    static class MainHandler extends Handler{
        WeakReference<KtvOtherUserInfoActivity> activityRef;

        public MainHandler(Looper looper, KtvOtherUserInfoActivity activity){
            super(looper);
            activityRef = new WeakReference<KtvOtherUserInfoActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // The weak reference keeps queued messages from holding a destroyed activity. Messages
            // arriving after collection or destroy are dropped.
            KtvOtherUserInfoActivity activity = activityRef.get();
            if (activity == null || activity.destroyed)
                return;

            switch (msg.what){
                case MESSAGE_PROFILE_COMPLETE:
                    activity.dismissProgressDialog();
                    break;
                case MESSAGE_PROFILE_INCOMPLETE:
                    activity.dismissProgressDialog();
                    ToastUtils.show(activity.getActivity(), "数据加载失败,请稍后再试!");
                    break;
                case MESSAGE_REFRESH_TAGS:
                    LinearLayout.LayoutParams tagContainerParams = (LinearLayout.LayoutParams) activity.tagContainer
                            .getLayoutParams();
                    // The container gets the reported tag height plus 50dp. For example, arg1 =
                    // 300 at density 2 gives 300 + 100 = 400 px.
                    tagContainerParams.height = msg.arg1 + DeviceUtils.dip2px(activity, 50);
                    tagContainerParams.gravity = Gravity.CENTER_VERTICAL;
                    if (LogUtils.isDebug) {
                        LogUtils.debug("userinfo", msg.arg1 + "");
                    }
                    activity.tagContainer.setLayoutParams(tagContainerParams);
                    activity.tagContainer.requestLayout();
                    // Layout is requested on both the tag container and its parent info layout, so
                    // the new height changes the surrounding rows too.
                    activity.infoLayout.requestLayout();
                    activity.tagContainer.invalidate();
                    activity.infoLayout.invalidate();
                    break;
                case MESSAGE_LOAD_SUCCESS:
                    // The views are bound before the content is made visible, so the user never
                    // sees empty placeholders.
                    activity.pageData = (UserPageData)msg.obj;
                    activity.bindUserInfo();
                    activity.bindUserHeader(activity.pageData.publicInfo);
                    activity.mainContainer.setVisibility(View.VISIBLE);
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.refreshBar.setVisibility(View.GONE);
                    break;
                case MESSAGE_LOAD_FAILED:
                    // 显示刷新条
                    if (activity.refreshing) {
                        ToastUtils.show(activity.getActivity(), "刷新失败");
                        activity.refreshing = false;
                        activity.dismissProgressDialog();
                    }
                    activity.mainContainer.setVisibility(View.GONE);
                    activity.loadingBar.setVisibility(View.GONE);
                    activity.refreshBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the blocking fetches off the main thread. It checks only that the activity is still
     * reachable. A fetch already running when onDestroy clears the queue still posts its result,
     * which mainHandler then drops because destroyed is set.
     */
    static class WorkHandler extends Handler{
        WeakReference<KtvOtherUserInfoActivity> activityRef;

        public WorkHandler(Looper looper, KtvOtherUserInfoActivity activity){
            super(looper);
            activityRef = new WeakReference<KtvOtherUserInfoActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            KtvOtherUserInfoActivity activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what){
                case MESSAGE_LOAD_PROFILE:
                    activity.fetchUserInfo();
                    break;
                case MESSAGE_CHECK_PROFILE:
                    activity.fetchUserProfile(UserEnvironment.getUserId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Carries both the private and the public results in one message object from the worker thread
     * to mainHandler.
     */
    public class UserPageData{
        UserPrivateInfoResultInfo privateInfo;
        PersonalInfo publicInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops pending UI and work messages so nothing binds to views after destroy.
        if(workHandler != null){
            workHandler.removeCallbacksAndMessages(null);
        }
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
