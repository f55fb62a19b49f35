/*
 * Shows a row of third-party login buttons plus a separate one-key entry, and turns taps into
 * platform logins. A tap first passes a privacy-agreement check. dispatchLogin then maps the entry
 * key to a do*Login method, which records a numeric partnerId and hands off to loginPresenter,
 * phoneHelper or kugouHelper. Those helpers call back into the LoginView and LoginResultCallback
 * methods here: onThirdAuthSuccess passes the token to AccountUiState, and later results are
 * posted as messages to a LoginHandler on the main looper. partnerId is the shared state that
 * picks which helper gets activity results, which account-switch action runs and which statistics
 * label is sent, while the fragment and activity are held only through weak references.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.android.innertest.InnerTestHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.flexoweb.FlexoWebEvent;
import com.zaltatro.common.privacy.DougeLoginPrivacyNoticeDialog;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.listener.tracking.WebEventTracker;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.thirdparty.weibo.LoginStatHelper;
import com.zaltatro.common.toast.CustomToast;
import com.zaltatro.common.useraccount.BindPhoneHelper;
import com.zaltatro.common.useraccount.ThirdBindAccountPresenter;
import com.zaltatro.common.useraccount.app.quicklogin.QuickLoginManager;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.entity.UserInfoChangeEvent;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;
import com.zaltatro.common.useraccount.entity.WeiboAccountInfo;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.useraccount.login.LoginCallback;
import com.zaltatro.common.useraccount.login.LoginCheckHelper;
import com.zaltatro.common.useraccount.login.UserInfoApi;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.UserInfoChecker;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the callback target for the helpers built in setUp and for AccountUiState. It is also
 * the click listener whose onClick routes to onLoginClick, which matches on the container view ids
 * rather than on entry tags.
 */
public class ThirdLoginView extends LinearLayout implements View.OnClickListener, QuickLoginManager.LoginView, PartyPlayer, AccountUiState.LoginResultCallback {
    /**
     * Each entry pairs the key that dispatchLogin switches on with a name string and an icon.
     * bindEntry stores the key as the tag of both the container and the icon, so click handling,
     * updateIndicators and refreshIcons can recover which entry fills a slot.
     */
    public static final LoginEntry WEIBO_ENTRY = new LoginEntry("weibo", R.string.str_weibo, R.drawable.login_btn_tencent_wb);
    public static final LoginEntry QQ_ENTRY = new LoginEntry("qq", R.string.str_qq, R.drawable.login_btn_tencent_qq);
    public static final LoginEntry WECHAT_ENTRY = new LoginEntry("wechat", R.string.str_wechat, R.drawable.login_btn_tencent_wx);
    public static final LoginEntry PHONE_ENTRY = new LoginEntry("phone", R.string.str_phone_num, R.drawable.login_btn_tencent_phone);
    public static final LoginEntry KG_ENTRY = new LoginEntry("kg", R.string.str_account, R.drawable.login_btn_tencent_kg);
    /**
     * Filled in setUp from QuickLoginManager.getQuickLoginAccount(). When it is empty the one-key
     * container is hidden through setVisible(false).
     */
    public String loginConfig = "";
    private FlexoWebEvent flexoWebEvent;
    private View sinaContainer;
    private View qqContainer;
    private View wechatContainer;

    private View kugouContainer;
    private ImageButton kugouButton;
    private TextView kugouText;
    /**
     * Set by onNeedBindAccount and cleared by MSG_ON_LOGIN_SUCCESS once the bind screen has
     * opened. While true it also lets MSG_SWITCH_ACCOUNT run its per-partner action.
     */
    private boolean accountNotRegistered;
    private String thirdPartySource;
    /**
     * Weak references let the fragment and activity be collected while this view or a pending
     * message still exists, so each use must handle get() returning null.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<CommonBaseAccountFragment> fragmentRef;
    private com.zaltatro.common.useraccount.entity.ActivityResultHandler activityResultCallback;
    private QuickLoginManager loginManager;
    private TextView weiboText;
    private TextView qqText;
    private TextView wechatText;
    private ImageButton weiboIcon;
    private ImageButton qqIcon;
    private ImageButton wechatIcon;
    private TextView titleText;
    private View leftLine;
    private View rightLine;
    private LoginClickListener loginClickListener;
    /**
     * Decides whether a successful login with no uni open id and a passing LoginCheckHelper check
     * opens the bind-phone flow. The constructor with showMore sets it false and the other
     * constructor sets it true.
     */
    private boolean showBindOnSuccess;
    /**
     * 切换账号时的消息ID
     **/
    private static final int MSG_SWITCH_ACCOUNT = 5;
    /**
     * Each sender calls removeMessages with the same id before sending, so at most one message of
     * each kind is ever queued on the handler.
     */
    private static final int MSG_BIND_FAIL = 7;
    private static final int MSG_FORCE_UPDATE_USER = 10;
    private static final int MSG_ON_LOGIN_SUCCESS = 51;
    private String lastUserId = "";
    /**
     * Current login channel: 1 from doQqLogin, 3 from doSinaLogin, 36 from doWechatLogin and 100
     * from startKugouLogin. Callbacks overwrite it with the id they report. It stays 0 until a
     * login starts, and 0 matches none of the branches that read it.
     */
    private int partnerId = 0;
    /**
     * 是否是新用户
     **/
    private boolean newUserFlag = false;
    private int currentPage = 0;
    private LoginHandler handler;
    private KugouLoginHelper kugouHelper;
    private PhoneLoginHelper phoneHelper;
    private PlayerStateListener loginPresenter;
    private LoginCallback accountCallback;
    private boolean fromGuide;
    /**
     * Both come from SystemClock.elapsedRealtime(), so the interval passed to loginThird is not
     * affected by changes to the wall clock.
     */
    private long startTime;
    private long endTime;
    private boolean fromWebView;
    /**
     * Holds the entity from onNeedBindAccount until MSG_ON_LOGIN_SUCCESS copies the nickname and
     * sex into it and passes it to BindLocalAccountActivity.
     */
    private ThirdBindAccountPresenter.SimpleThirdEntity thirdEntity;
    private boolean fromVipFragment = false;
    private String source;
    private DougeLoginPrivacyNoticeDialog privacyDialog;
    /**
     * Read only by getLoginPageSvar to label click and success statistics: 0, 1 and 2 each have a
     * label, and any other value gives an empty string.
     */
    private int loginPage;
    /**
     * Passed to AccountUiState.setBindFlag in onThirdAuthSuccess. The three third-party branches
     * of dispatchLogin clear it, and onNeedBindAccount overwrites it with the value it receives.
     */
    private boolean fromLocalAccount;



    /**
     * Lets the caller choose showMore, which draws the last-used platform indicators, and turns
     * off the bind-phone prompt after a successful login.
     */
    public ThirdLoginView(CommonBaseAccountFragment fragment, LoginCallback cb, String title, String thirdPartySource, boolean showMore, LoginEntry... entries) {
        super(fragment.getContext());
        showBindOnSuccess = false;
        setUp(fragment, cb, title, thirdPartySource, entries,showMore);
    }

    /**
     * Never draws indicators, and turns on the bind-phone prompt for successful logins that pass
     * LoginCheckHelper.
     */
    public ThirdLoginView(CommonBaseAccountFragment fragment, LoginCallback cb, String title, String thirdPartySource, LoginEntry... entries) {
        super(fragment.getContext());
        showBindOnSuccess = true;
        setUp(fragment, cb, title, thirdPartySource, entries,false);
    }


    public void setFromLocalAccount(boolean from){
        fromLocalAccount = from;
    }
    /**
     * Marker views placed on each platform button. updateIndicators tints them and shows at most
     * one of them.
     */
    private View sinaIndicator;
    private  View qqIndicator,wechatIndicator,kugouIndicator;


    /**
     * Wires the whole view: weak references, layout, entries, click listeners, the handler, the
     * three helpers and the activity-result router. The fragment must already be attached, because
     * the activity taken from it is used at once for the handler looper.
     */
    private void setUp(CommonBaseAccountFragment fragment, LoginCallback cb, String title, String thirdPartySource, LoginEntry[] entries,boolean showMore) {
        this.fragmentRef = new WeakReference<>(fragment);
        // If the fragment is already gone, nothing is inflated and the handler and helpers stay
        // null.
        if (fragmentRef.get() == null) {
            return;
        }
        this.thirdPartySource = thirdPartySource;
        this.activityRef = new WeakReference<>(fragmentRef.get().getActivity());
        this.accountCallback = cb;

        // Inflating must come before initViews, because every findViewById there searches the
        // children this call adds to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.comm_login_third_layout, this);
        initViews();
        // A null or empty varargs array keeps the default weibo, qq and wechat entries.
        if (entries != null && entries.length > 0) {
            this.entries = entries;
        }
        // Throws IllegalArgumentException unless entries holds exactly 1 or 3 items, so a bad
        // caller fails during construction.
        bindEntries();

        if(showMore){
            updateIndicators();
        }

        // The one-key container does not go through bindEntry. It gets its own listener that
        // routes to onKugouLoginClick, which applies the same privacy check under the key
        // "kg_one_key_login".
        kugouContainer.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                onKugouLoginClick();
            }

            @Override
            public void onClick(View v) {
                // Click tracking is wrapped so that any Throwable from DataCollector is swallowed
                // and the login click is still handled.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                handleClick(v);
            }
        });
        titleText.setText(title);

        // Built on the activity's main looper, so handleMessage always runs on the UI thread even
        // when a helper reports from another thread.
        handler = new LoginHandler(activityRef.get().getMainLooper());
        loginPresenter = new PlayerStateListener(this);
        kugouHelper = new KugouLoginHelper(this);
        phoneHelper = new PhoneLoginHelper(this);
        loginManager = QuickLoginManager.getInstance();
        loginManager.setView(this);
        loginConfig = loginManager.getQuickLoginAccount();
        // No quick-login account means the one-key entry has nothing to offer, so its container is
        // hidden.
        if (TextUtils.isEmpty(loginConfig)) {
            setVisible(false);
        }

        // The host must pass activity results to this object, which getOnActivityResult exposes.
        // The target is picked from partnerId at the moment the result arrives.
        activityResultCallback = new com.zaltatro.common.useraccount.entity.ActivityResultHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                //第三方登录回调接口
                if (partnerId == 1) {
                    // Only partnerId 1 and 3 are forwarded. With any other value, including 36 and
                    // 100, the result reaches neither helper.
                    loginPresenter.onActivityResult(requestCode, resultCode, data);
                } else if (partnerId == 3) {
                    phoneHelper.onActivityResult(requestCode, resultCode, data);
                }
            }
        };

    }

    /**
     * Looks up every child view once, after inflation. Later methods use these fields without
     * calling findViewById again.
     */
    private void initViews() {
        sinaContainer = findViewById(R.id.sina_login_container);
        qqContainer = findViewById(R.id.qq_login_container);
        wechatContainer = findViewById(R.id.wx_login_container);

        weiboText = (TextView) findViewById(R.id.comm_login_third_weibo);
        qqText = (TextView) findViewById(R.id.comm_login_third_qq);
        wechatText = (TextView) findViewById(R.id.comm_login_third_weixin);

        weiboIcon = (ImageButton) findViewById(R.id.comm_login_third_weibo_src);
        qqIcon = (ImageButton) findViewById(R.id.comm_login_third_qq_src);
        wechatIcon = (ImageButton) findViewById(R.id.comm_login_third_weixin_src);

        titleText = (TextView) findViewById(R.id.third_login_title);
        leftLine = findViewById(R.id.third_login_left_line);
        rightLine = findViewById(R.id.third_login_right_line);

        sinaIndicator = findViewById(R.id.iv_third_indicator_sina);
        qqIndicator = findViewById(R.id.iv_indicator_qq);
        wechatIndicator = findViewById(R.id.iv_indicator_wechat);
        kugouContainer    =     findViewById(R.id.kugou_login_container);
        kugouText         =     (TextView) findViewById(R.id.comm_login_third_kugou);

        kugouButton = (ImageButton)findViewById(R.id.comm_login_third_kugou_btn);
        kugouIndicator  = findViewById(R.id.iv_indicator_kugou);
    }

    /**
     * Default used when the constructors receive no entries. Its three items fill the left, middle
     * and right slots in that order.
     */
    private LoginEntry[] entries = {WEIBO_ENTRY, QQ_ENTRY, WECHAT_ENTRY};

    /**
     * Maps entries onto the fixed slots. A single entry always goes into the middle (qq) slot and
     * the other two slots are hidden. For example, setEntries(PHONE_ENTRY) shows only the middle
     * container, with the phone icon and the tag "phone".
     */
    private void bindEntries() {
        if (entries.length == 1) {
            bindEntry(entries[0], qqContainer, qqIcon, qqText);
            sinaContainer.setVisibility(GONE);
            wechatContainer.setVisibility(GONE);
            qqContainer.setVisibility(VISIBLE);
        } else if (entries.length == 3) {
            bindEntry(entries[0], sinaContainer, weiboIcon, weiboText);
            bindEntry(entries[1], qqContainer, qqIcon, qqText);
            bindEntry(entries[2], wechatContainer, wechatIcon, wechatText);
            sinaContainer.setVisibility(VISIBLE);
            wechatContainer.setVisibility(VISIBLE);
            qqContainer.setVisibility(VISIBLE);
        } else {
            throw new IllegalArgumentException("entries length must be 1 or 3 for now");
        }
    }

    /**
     * Rebinds one slot completely, so calling it again on the same slot replaces the icon, text,
     * tags and click listener left by an earlier entry.
     */
    private void bindEntry(LoginEntry entry, View container, ImageButton iconButton, TextView nameTextView) {
        iconButton.setImageDrawable(getResources().getDrawable(entry.iconRes));
        nameTextView.setText(entry.nameRes);
        container.setTag(entry.key);
        iconButton.setTag(entry.key);
        // Quick-login mode checks its own agreement box, and other modes check the normal one. An
        // unchecked box opens the privacy dialog instead of logging in. manualOperation is set before
        // the check, so it is true even if the user declines.
        container.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // The key comes from the container tag set above, not from the slot, so the same
                // listener works whichever entry fills the slot.
                final String key = (String) v.getTag();
                final CommonBaseAccountFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                fragment.manualOperation = true;
                if (fragment.isQuickLoginMode()) {
                    if (!fragment.isPrivacyChecked()) {
                        showPrivacyDialog(key);
                        return;
                    }
                } else if (!fragment.isPrivacyChecked()) {
                    showPrivacyDialog(key);
                    return;
                }
                // Reached only once the agreement box that applies to the current mode is checked.
                dispatchLogin(key);
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                handleClick(v);
            }
        });
    }

    /**
     * Translates an entry key into a small type number and then into an action. Keys not listed
     * leave type at -1 and do nothing.
     */
    private void dispatchLogin(String key) {
        int type = -1;
        switch (key) {
            case "qq":
                type = 1;
                break;
            case "weibo":
                type = 0;
                break;
            case "wechat":
                type = 2;
                break;
            case "phone":
                type = 3;
                break;
            case "kg":
                type = 4;
                break;
            case "kg_one_key_login":
                type = 5;
                break;
        }
        switch (type) {
            case 0:
                // A login started from these buttons is a fresh third-party login, so the
                // local-account bind flag is cleared before the helper runs.
                fromLocalAccount = false;
                loginWithWeibo();
                break;
            case 1:
                fromLocalAccount = false;
                loginWithQq();
                break;
            case 2:
                fromLocalAccount = false;
                loginWithWechat();
                break;
            case 3:
                // The phone and account entries do no login themselves. They only notify the host
                // listener, so nothing happens if none was set.
                if (loginClickListener != null) {
                    loginClickListener.onPhoneLoginClick();
                }
                break;
            case 4:
                if (loginClickListener != null) {
                    loginClickListener.onAccountLoginClick();
                }
                break;
            case 5:
                onKugouOneKeyLogin();
                break;
        }
    }

    /**
     * Shows the agreement dialog and, when the user accepts, replays the same key through
     * dispatchLogin.
     */
    private void showPrivacyDialog(final String key) {
        FragmentActivity attachActivity = getAttachActivity();
        if (attachActivity == null) {
            // Without an activity no dialog can be shown, so the agreement reminder is shown as a
            // toast instead.
            ToastUtils.show(KGCommonApplication.getContext(), R.string.login_enable_kugou_copyright);
            return;
        }
        // Any earlier dialog is dismissed and dropped first, so repeated taps never stack dialogs.
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
            privacyDialog = null;
        }
        privacyDialog = new DougeLoginPrivacyNoticeDialog(attachActivity, new Runnable() {
            @Override
            public void run() {
                // The listener is told about the agreement before the login starts, so the host
                // can update its checkbox state first.
                if (loginClickListener != null) {
                    loginClickListener.onPrivacyAgreed();
                }
                dispatchLogin(key);
            }
        });
        privacyDialog.show();
    }

    /**
     * Entry point for the wechat key. It stores the login partner id, reports the click with the
     * page label and starts the timer before doWechatLogin.
     */
    public void loginWithWechat() {
        FragmentActivity ac = getAttachActivity();
        // When InnerTestHelper blocks this activity, the method returns before any preference,
        // statistic or login is touched.
        if (InnerTestHelper.isBlocked(ac, false)) {
            return;
        }
        // The partner id is stored in preferences before the login starts. partnerId on this
        // object is only set inside doWechatLogin.
        AppPreferences.getInstance().setLoginPartnerId(36); //微信登录
        StatisticsReporter.report(new BaseTask(ac, StatisticsKeys.CLICK_WECHAT_LOGIN).setSvar1(getLoginPageSvar()));
        // Start of the interval that onThirdAuthSuccess closes with endTime.
        startTime = SystemClock.elapsedRealtime();
        doWechatLogin();
    }

    public void loginWithQq() {
        FragmentActivity ac = getAttachActivity();
        if (InnerTestHelper.isBlocked(ac, false)) {
            return;
        }
        AppPreferences.getInstance().setLoginPartnerId(1); //QQ登录
        StatisticsReporter.report(new BaseTask(ac, StatisticsKeys.CLICK_QQ_LOGIN).setSvar1(getLoginPageSvar()));
        startTime = SystemClock.elapsedRealtime();
        doQqLogin();
    }

    public void loginWithWeibo() {
        FragmentActivity ac = getAttachActivity();
        if (InnerTestHelper.isBlocked(ac, false)) {
            return;
        }
        AppPreferences.getInstance().setLoginPartnerId(3); //新浪微博登录
        StatisticsReporter.report(new BaseTask(ac, StatisticsKeys.CLICK_WEIBO_LOGIN).setSvar1(getLoginPageSvar()));
        startTime = SystemClock.elapsedRealtime();
        // Marked before doSinaLogin, so the mark is set even if the offline or no-network checks
        // then stop the login.
        LoginStatHelper.markWeiboLogin();
        doSinaLogin();
    }

    public void setFromGuide(boolean fromGuide) {
        this.fromGuide = fromGuide;
    }

    /**
     * Tints the shared indicator drawable for the current skin and shows the marker of the
     * platform stored in AppConfig, but only if that platform's button is in its usual slot.
     */
    private void updateIndicators() {

        LogUtils.debug("skyfox","startTime:"+ DeviceUtils.getCurrentTime());
        // One Drawable instance becomes the background of all four indicators, so the color filter
        // and alpha set here apply to every one of them.
        Drawable bg = getResources().getDrawable(R.drawable.comm_third_plat_indicator);
        if(SkinManager.isLightSkin()){
            bg.setColorFilter(0xff000000,PorterDuff.Mode.SRC_ATOP);
        }else{
            bg.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET),PorterDuff.Mode.SRC_ATOP);
        }

        // 0xb2 is 178 out of 255, so the indicators are drawn at about 70% opacity.
        bg.setAlpha(0xb2);
        // View.setBackground exists from API 16. Older versions use the deprecated
        // setBackgroundDrawable, which does the same thing.
        if (Build.VERSION.SDK_INT >= 16) {
            sinaIndicator.setBackground(bg);
            this.qqIndicator.setBackground(bg);
            this.wechatIndicator.setBackground(bg);
            kugouIndicator.setBackground(bg);
        } else {
            sinaIndicator.setBackgroundDrawable(bg);
            this.qqIndicator.setBackgroundDrawable(bg);
            this.wechatIndicator.setBackgroundDrawable(bg);
            kugouIndicator.setBackgroundDrawable(bg);
        }
        String thirdPlatform = AppConfig.getInstance().getThirdPlatform();
        LogUtils.debug("skyfox","thirdPlatform:"+thirdPlatform);
        int selected = -1;
        switch (thirdPlatform) {
            case "PLATFORM_SINA":
                selected = 0;
                break;
            case "PLATFORM_QQ":
                selected = 1;
                break;
            case "PLATFORM_WECHAT":
                selected = 2;
                break;
            case "PLATFORM_KUGOU":
                selected = 3;
                break;
            default:
                break;
        }
        switch (selected) {

            case 0:
                // The tag check makes sure the slot really holds that entry. For example, with
                // entries {PHONE_ENTRY} and platform PLATFORM_QQ the middle icon's tag is "phone",
                // so no indicator appears.
                if(weiboIcon!=null&&weiboIcon.getTag() instanceof String&&weiboIcon.getTag().equals("weibo")) {
                    sinaIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if(qqIcon!=null&&qqIcon.getTag() instanceof String&&qqIcon.getTag().equals("qq")) {
                    qqIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(wechatIcon!=null&&wechatIcon.getTag() instanceof String&&wechatIcon.getTag().equals("wechat")) {
                    wechatIndicator.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // The one-key entry has no tag, so only the presence of its views is checked.
                if(kugouContainer!=null){
                    if(kugouIndicator!=null){
                        kugouIndicator.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
        LogUtils.debug("skyfox","endTime:"+ DeviceUtils.getCurrentTime());
    }

    /**
     * Any page other than 2 recolors every label, the title and both divider lines to
     * skin_text_qt. Page 2 keeps the colors from the layout.
     */
    public void setCurrentPage(int current) {
        this.currentPage = current;
        if (this.currentPage != 2) {
            kugouText.setTextColor(this.getResources().getColor(R.color.skin_text_qt));
            weiboText.setTextColor(this.getResources().getColor(R.color.skin_text_qt));
            qqText.setTextColor(this.getResources().getColor(R.color.skin_text_qt));
            wechatText.setTextColor(this.getResources().getColor(R.color.skin_text_qt));
            titleText.setTextColor(this.getResources().getColor(R.color.skin_text_qt));
            leftLine.setBackgroundResource(R.color.skin_text_qt);
            rightLine.setBackgroundResource(R.color.skin_text_qt);
        }
    }

    /**
     * Swaps the three slot icons to their v2 drawables, chosen by each icon's tag rather than by
     * its slot.
     */
    public void refreshIcons() {
        updateIconForTag(weiboIcon);
        updateIconForTag(wechatIcon);
        updateIconForTag(qqIcon);
    }

    /**
     * Tags other than weibo, qq and wechat, such as "phone" or "kg", leave the icon unchanged, and
     * so does a null or empty tag.
     */
    private void updateIconForTag(ImageButton imageButton) {
        if (imageButton == null) return;
        String tag = (String) imageButton.getTag();
        if (TextUtils.isEmpty(tag)) return;
        int res = 0;
        switch (tag) {
            case "weibo":
                res = R.drawable.login_btn_tencent_wbv2;
                imageButton.setImageResource(res);
                break;
            case "qq":
                res = R.drawable.login_btn_tencent_qqv2;
                imageButton.setImageResource(res);
                break;
            case "wechat":
                res = R.drawable.login_btn_tencent_wxv2;
                imageButton.setImageResource(res);
                break;

        }

    }

    public int getPartnerid() {
        return partnerId;
    }

    public void setPartnerid(int partnerid) {
        this.partnerId = partnerid;
    }

    /**
     * Exposes the router built in setUp. The host activity or fragment must call it from its own
     * onActivityResult for third-party results to reach the helpers.
     */
    public com.zaltatro.common.useraccount.entity.ActivityResultHandler getOnActivityResult() {
        return activityResultCallback;
    }

    /**
     * Creates a WebEventTracker the first time it is needed, unless setWebEventConfig has already
     * supplied an event object.
     */
    public FlexoWebEvent getmIKGFlexoWebEvent() {
        if (this.flexoWebEvent == null) {
            this.flexoWebEvent = new WebEventTracker(activityRef.get());
        }
        return this.flexoWebEvent;
    }

    public void setWebEventConfig(boolean fromWeb, FlexoWebEvent event) {
        fromWebView = fromWeb;
        flexoWebEvent = event;
    }

    public void setIsFromVIPFragment(boolean fromVIP) {
        fromVipFragment = fromVIP;
    }

    /**
     * Starts a login by web-style platform name. The names "qq", "sina" and "weixin" differ from
     * the entry keys, and this path skips the privacy dialog and the click statistics.
     */
    public void loginByPlatform(String platform) {
        // checkLoginPrerequisites returns true when the login must stop, so a true result ends the
        // method here.
        if (checkLoginPrerequisites()) return;
        if ("qq".equals(platform)) {
            doQqLogin();
        } else if ("sina".equals(platform)) {
            LoginStatHelper.markWeiboLogin();
            doSinaLogin();
        } else if ("weixin".equals(platform)) {
            doWechatLogin();
        }
        // manualOperation is set even when the platform name matched no branch and no login
        // started.
        final CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.manualOperation = true;
        }
    }

    /**
     * A web page that opened the login screen names the platform to log in with ("qq", "sina",
     * "weixin"); that login starts at once. Without a type nothing starts.
     */
    public void setQuickLoginFromWebType(String type) {
        if (!TextUtils.isEmpty(type)) {
            loginByPlatform(type);
        }
    }

    /**
     * Starts the qq login: visitor statistics, the offline check, then loginPresenter.login() with
     * partnerId set to 1.
     */
    private void doQqLogin() {
        // For this one source value an extra visitor click event is recorded, with "1" or "2"
        // depending on the guest-match preference.
        if ("斗歌游客参赛".equals(thirdPartySource)) {
            UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_click", "4", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
        }
        UmsAgent.trackEventWithValue(getContext(), "KTV_LOGIN_CLICK", "4");
        // In offline mode only a tip is shown and partnerId keeps its previous value.
        if (!UserEnvironment.isOnlineMode()) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                DeviceUtils.showOfflineTip(activity);
            }
            return;
        }
        this.partnerId = 1;
        // manualOperation is set only when a presenter exists to start the login.
        if (loginPresenter != null) {
            loginPresenter.login();
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.manualOperation = true;
            }
        }
    }

    /**
     * Handles clicks where this view itself is the listener. Tracking failures are swallowed, as
     * in the per-entry listeners.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onLoginClick(v);
    }

    /**
     * Starts the login for the weibo key through phoneHelper with partnerId 3. In offline mode a
     * tip is shown, and with no network it returns without any message.
     */
    private void doSinaLogin() {
        UmsAgent.trackEventWithValue(getContext(), "KTV_LOGIN_CLICK", "5");
        if (!UserEnvironment.isOnlineMode()) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                DeviceUtils.showOfflineTip(activity);
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                return;
            }
            this.partnerId = 3;
            phoneHelper.login();
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.manualOperation = true;
            }
        }
    }

    /**
     * Starts the login for the wechat key through kugouHelper with partnerId 36, unless offline
     * mode shows the tip and returns.
     */
    protected void doWechatLogin() {
        if ("斗歌游客参赛".equals(thirdPartySource)) {
            UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_click", "3", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
        }
        UmsAgent.trackEventWithValue(getContext(), "KTV_LOGIN_CLICK", "3");
        if (!UserEnvironment.isOnlineMode()) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                DeviceUtils.showOfflineTip(activity);
            }
            return;
        } else {
            this.partnerId = 36;
        }
        kugouHelper.login();
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.manualOperation = true;
        }
    }

    /**
     * partnerId 100 routes no activity result and sends no KTV login result event, because neither
     * the router nor reportLoginResult has a branch for it.
     */
    protected void startKugouLogin() {
        partnerId = 100; //酷狗登录
        loginManager.startLogin();
    }

    /**
     * Hides the loading indicator only when kugouHelper reports authorization while the wechat-key
     * login (36) is the current one.
     */
    public void checkAuthState() {
        if (kugouHelper.isAuthorized()) {
            if (partnerId == 36) {
                dismissLoading();
            }
        }
    }

    /**
     * Drops every queued handler message, so no result is delivered after release, then releases
     * loginPresenter and kugouHelper and hides loading.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loginPresenter != null) {
            loginPresenter.release();
        }
        if (kugouHelper != null) {
            kugouHelper.release();
        }
        dismissLoading();
    }

    /**
     * Returns true (stop) when the fragment or activity is gone, the network is unavailable, or
     * the app is not in online mode. It returns false only when all checks pass.
     */
    private boolean checkLoginPrerequisites() {
        final CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return true;
        }
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // Page 2 uses a long CustomToast for the no-network message, while other pages use the
            // plain ToastUtils toast.
            if (this.currentPage == 2) {
                CustomToast.makeToast(KGCommonApplication.getContext(), -1, R.string.kg_no_network, Toast.LENGTH_LONG).show();
            } else {
                ToastUtils.show(KGCommonApplication.getContext(), R.string.kg_no_network);
            }
            return true;
        }
        if (UserEnvironment.isOnlineMode()) {
            return false;
        }
        return true;
    }

    /**
     * Loading UI belongs to the fragment. If the fragment is gone the call does nothing.
     */
    @Override
    public void showLoading(int partnerid) {
        if (fragmentRef.get() != null) {
            fragmentRef.get().showLoading(partnerid);
        }
    }

    @Override
    public void dismissLoading() {
        if (fragmentRef.get() != null) {
            fragmentRef.get().dismissProgressDialog();
        }
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    /**
     * Called by a helper once the platform grants a token. It builds an AccountUiState with this
     * view's flags and finishes the login with loginThird, whose results come back through
     * loginCallback and this view.
     */
    @Override
    public void onThirdAuthSuccess(int partnerid, String accessToken, String openId,String account) {
        partnerId = partnerid;
        // Closes the interval begun by the click, and both values are passed to loginThird.
        endTime = SystemClock.elapsedRealtime();
        AccountUiState accountUiState = new AccountUiState(thirdPartySource);
        accountUiState.setFragment(fragmentRef.get());
        // loginCallback is the internal wrapper, not accountCallback, so statistics and bind-phone
        // handling run before the host is told.
        accountUiState.setCallback(loginCallback);
        accountUiState.setResultCallback(this);
        accountUiState.setFromVipFragment(fromVipFragment);
        accountUiState.setFromGuide(fromGuide);
        accountUiState.setBindFlag(fromLocalAccount);
        if (!TextUtils.isEmpty(source)) {
            accountUiState.setSourceTag(source);
        }
        FragmentActivity activity = activityRef.get();
        // If the activity is gone, the AccountUiState is built but loginThird is never called.
        if (activity == null) {
            return;
        }
        accountUiState.loginThird(false, openId, partnerid, accessToken, KGCommonApplication.getContext(), startTime, endTime, account);
    }

    @Override
    public boolean isNewUser() {
        return newUserFlag;
    }

    /**
     * Defers the failure text to the handler so it is shown on the UI thread. A non-string or null
     * message is later ignored.
     */
    @Override
    public void onLoginFail(String message) {
        handler.removeMessages(MSG_BIND_FAIL);
        Message msg = Message.obtain();
        msg.what = MSG_BIND_FAIL;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * The result object is passed through as it is, and its runtime type decides which platform's
     * profile fields the handler reads.
     */
    @Override
    public void onLoginSuccess(Object message) {
        handler.removeMessages(MSG_ON_LOGIN_SUCCESS);
        Message msg = Message.obtain();
        msg.what = MSG_ON_LOGIN_SUCCESS;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public FragmentActivity getAttachActivity() {
        return activityRef.get();
    }

    /**
     * Notifies the web event only when the screen was opened from a web page and the activity
     * still has an intent.
     */
    @Override
    public void notifyWebLoginSuccess() {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.getIntent() != null && fromWebView) {
            if (LogUtils.isDebug) {
                LogUtils.debug("mlee", "内嵌页第三方登录成功");
            }
            getmIKGFlexoWebEvent().onThirdLoginSuccess(getAttachActivity().getIntent().getStringExtra("title_from_flexoweb_key"));
        }
    }


    /**
     * Errors are shown through the fragment's toast, and nothing is shown once the fragment is
     * gone.
     */
    @Override
    public void showError(String msg) {
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        fragment.showToast(msg);
    }

    /**
     * Only the one-key container is affected. The platform slots keep their visibility.
     */
    @Override
    public void setVisible(boolean flag) {
        if (kugouContainer != null) {
            kugouContainer.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reports success or failure with a label chosen by partnerId: 3 gives "5", 1 gives "4" and 36
     * gives "3". Any other id, such as 100, reports nothing.
     */
    public void reportLoginResult(boolean success) {
        String event = "";
        if (success) {
            event = "KTV_LOGIN_SUCCESS";
        } else {
            event = "KTV_LOGIN_FAIL";
        }

        // For 1 and 36 under the visitor source, a successful login also sends the visitor success
        // event with "1" or "2" from the guest-match preference.
        switch (partnerId) {
            case 3:
                UmsAgent.trackEventWithValue(getContext(), event, "5");
                break;
            case 1:
                UmsAgent.trackEventWithValue(getContext(), event, "4");
                if ("斗歌游客参赛".equals(thirdPartySource)) {
                    if (success) {
                        UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_success", "4", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
                    }
                }
                break;
            case 36:
                UmsAgent.trackEventWithValue(getContext(), event, "3");
                if ("斗歌游客参赛".equals(thirdPartySource)) {
                    if (success) {
                        String isFromContest = KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2";
                        UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_success", "3", isFromContest);
                    }
                }
                break;
        }
    }

    /**
     * Records that the platform account must be bound, keeps the entity for the bind screen, and
     * queues MSG_SWITCH_ACCOUNT.
     */
    @Override
    public void onNeedBindAccount(UserData data, int partnerId, ThirdBindAccountPresenter.SimpleThirdEntity entity,boolean fromLocalAccount) {
        Log.d("jwu", "onAccountNotRegistered() called with: userData = [" + data + "]");
        accountNotRegistered = true;
        this.partnerId = partnerId;
        this.thirdEntity = entity;
        this.fromLocalAccount = fromLocalAccount;
        handler.removeMessages(MSG_SWITCH_ACCOUNT);
        handler.sendEmptyMessage(MSG_SWITCH_ACCOUNT);
    }

    /**
     * Only a user whose new-user state is 1 sets newUserFlag and queues the account switch. Other
     * states just update partnerId.
     */
    @Override
    public void onThirdRegistered(UserData data, int type) {
        partnerId = type;
        if (data.getNewUserState() == 1) {
            newUserFlag = true;
            handler.removeMessages(MSG_SWITCH_ACCOUNT);
            handler.sendEmptyMessage(MSG_SWITCH_ACCOUNT);
        }
    }

    /**
     * Only type 36 triggers the forced user-info sync. Other types are ignored.
     */
    @Override
    public void onThirdLogin(int type) {
        if (type == 36) {
            handler.removeMessages(MSG_FORCE_UPDATE_USER);
            handler.sendEmptyMessage(MSG_FORCE_UPDATE_USER);
        }
    }


    /**
     * Turns the posted ids into UI-thread work. Every message is dropped if the fragment or
     * activity has been collected by the time it runs.
     */
    public class LoginHandler extends SafeHandler {

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            final CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            final FragmentActivity context = activityRef.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                // The forced sync runs on BackgroundExecutor so that network work does not block
                // the main looper.
                case MSG_FORCE_UPDATE_USER:
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (kugouHelper != null) {
                                kugouHelper.syncUserInfo(true);
                            }
                        }
                    });
                    break;
                case MSG_ON_LOGIN_SUCCESS:
                    String platform = "其他";
                    String nickname = "";
                    // Defaults used when msg.obj is none of the three known result types: empty
                    // nickname and sex 1.
                    int sex = 1;
                    if (context.getIntent() != null && fromWebView) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("mlee", "内嵌页第三方首次登录");
                        }
                        getmIKGFlexoWebEvent().onThirdFirstLogin(context.getIntent().getStringExtra("title_from_flexoweb_key"));
                    }
                    // Each platform's result class supplies the nickname, the sex and a fixed
                    // platform label for the statistics below.
                    if (msg.obj instanceof LoginAccountInfo) {
                        LoginAccountInfo loginAccountInfo = (LoginAccountInfo) msg.obj;
                        platform = "QQ";
                        nickname = loginAccountInfo.getNickname();
                        sex = loginAccountInfo.getSex();

                    } else if (msg.obj instanceof WeChatBindSuccess) {
                        WeChatBindSuccess weChatBindSuccess = (WeChatBindSuccess) msg.obj;
                        platform = "微信";
                        nickname = weChatBindSuccess.getNickname();
                        sex = weChatBindSuccess.getSex();

                    } else if (msg.obj instanceof WeiboAccountInfo) {
                        WeiboAccountInfo weiboAccountInfo = (WeiboAccountInfo) msg.obj;
                        platform = "微博";
                        nickname = weiboAccountInfo.getNickname();
                        sex = weiboAccountInfo.getSex();
                    }

                    //添加新用户注册统计
                    if (newUserFlag) {
                        StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.NEW_USER_REGISTER)
                                .setSvar1(sex == 0 ? "女" : sex == 1 ? "男" : "保密")
                                .setSvar2(platform));
                    }

                    // The profile update runs on the fragment's work looper when it has one.
                    // Otherwise a one-off named thread runs it, so the network call stays off the
                    // UI thread either way.
                    UserInfoUpdateTask userInfoUpdateTask = new UserInfoUpdateTask(nickname, sex);
                    if (fragment.getWorkLooper() != null) {
                        new SafeHandler(fragment.getWorkLooper()).post(userInfoUpdateTask);
                    } else {
                        new NamedThread(userInfoUpdateTask, "cloud_login_temp").start();
                    }
                    // The bind screen opens once per onNeedBindAccount. Both fields are cleared
                    // right after, so a later success does not open it again.
                    if (ThirdLoginView.this.accountNotRegistered && ThirdLoginView.this.thirdEntity != null) {
                        thirdEntity.setNickname(nickname);
                        thirdEntity.setSex(sex);
                        BindLocalAccountActivity.setLoginExtras(fromGuide, fromVipFragment, source, thirdPartySource,fromLocalAccount);
                        // Request code 5678 identifies this launch in the activity's
                        // onActivityResult.
                        BindLocalAccountActivity.start((Activity) activityRef.get(), partnerId, thirdEntity, 5678);
                        ThirdLoginView.this.accountNotRegistered = false;
                        ThirdLoginView.this.thirdEntity = null;
                    }

                    break;
                case MSG_SWITCH_ACCOUNT:
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The references are checked again here because the background task
                            // can run after the view's owners are gone.
                            if (fragmentRef.get() == null) {
                                return;
                            }
                            FragmentActivity context = activityRef.get();
                            if (context == null) {
                                return;
                            }
                            AppPreferences.getInstance().setLoginPartnerId(partnerId);
                            // The per-partner action runs for unregistered or new users, or when
                            // the stored last-login user id equals the current user id.
                            if (accountNotRegistered || newUserFlag ||
                                    AppPreferences.getInstance().getLastLoginUserId().equals(AppPreferences.getInstance().getUserId())) {
                                switch (partnerId) {
                                    case 36:
                                        kugouHelper.syncUserInfo(false);
                                        break;
                                    case 1: {
                                        // The switching flag is set before logout, so code that
                                        // observes the qq logout can tell it is part of an account
                                        // switch.
                                        UserEnvironment.setSwitchingQqAccount(true);
                                        if (loginPresenter != null) {
                                            loginPresenter.logout();
                                        }
                                    }
                                    break;
                                    case 3:
                                        phoneHelper.logout();
                                        break;
                                }
                            }
                        }
                    });

                    break;
                // Without a logged-in user, the failure text is stored in EnvironmentConfig under
                // key 147 instead of being shown.
                case MSG_BIND_FAIL:
                    if (msg.obj instanceof String) {
                        String msg2 = (String) msg.obj;
                        if (!UserEnvironment.isLogin()) {
                            EnvironmentConfig.getInstance().set(147, msg2);
                            return;
                        }
                        ToastUtils.show(context, msg2);
                    }
                    break;
            }
        }

    }


    /**
     * Plain holder. Its fields are package-private and are read only by bindEntry.
     */
    public static class LoginEntry {
        String key;
        int nameRes;
        int iconRes;

        public LoginEntry(String key, int nameRes, int iconRes) {
            this.key = key;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }
    }

    /**
     * A thread with a readable name, so the fallback profile update can be told apart in thread
     * dumps. A null target does nothing.
     */
    private static class NamedThread extends Thread {

        private Runnable target;

        public NamedThread(Runnable target, String name) {
            super(name);
            this.target = target;
        }

        @Override
        public void run() {
            if (target != null) {
                target.run();
            }
        }
    }

    /**
     * Pushes the platform nickname and gender to the account's user info, then announces the
     * change with a UserInfoChangeEvent when the server answers status 1.
     */
    private static class UserInfoUpdateTask implements Runnable {

        private String nickname;

        private int gender;

        public UserInfoUpdateTask(String nickname, int gender) {
            this.nickname = nickname;
            this.gender = gender;
        }

        @Override
        public void run() {
            // Does nothing if the login has been undone before the task runs.
            if (!UserEnvironment.isLogin()) {
                return;
            }
            UserInfoApi api = new UserInfoApi();
            UpdateUserInfo userInfo = new UpdateUserInfo();
            // An empty nickname is not sent, but the gender is always sent and also saved locally
            // before the request, even if the request then fails.
            if (!TextUtils.isEmpty(nickname))
                userInfo.setNickname(nickname);
            userInfo.setGender(String.valueOf(gender));
            AppPreferences.getInstance().setUserGender(gender);
            if (api.updateUserInfo(String.valueOf(UserEnvironment.getUserId()), userInfo).status == 1) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("login_by_openlat", "UserInfoModifyProtocol--success" + nickname);
                }
                EventBus.getDefault().post(new UserInfoChangeEvent(2, nickname));
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug("login_by_openlat", "UserInfoModifyProtocol--failded" + nickname);
                }
            }

        }
    }

    /**
     * Host hooks for the two entries that only navigate (phone and account) and for the moment the
     * user accepts the privacy dialog.
     */
    public interface LoginClickListener {
        void onPhoneLoginClick();

        void onAccountLoginClick();

        void onPrivacyAgreed();
    }

    /**
     * Matches the three container ids directly, not the entry tags. Unlike the per-entry
     * listeners, an unchecked agreement shows a toast instead of the dialog, and the click
     * statistics carry no page label.
     */
    public void onLoginClick(View view) {
        int id = view.getId();
        FragmentActivity ac = activityRef.get();
        if (ac == null) {
            return;
        }
        if (InnerTestHelper.isBlocked(ac, false)) {
            return;
        }
        final CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        if (!fragment.isPrivacyChecked()) {
            ToastUtils.show(ac, R.string.login_enable_kugou_copyright);
            return;
        }
        if (id == R.id.qq_login_container) {
            AppPreferences.getInstance().setLoginPartnerId(1); //QQ登录
            StatisticsReporter.report(new BaseTask(ac, StatisticsKeys.CLICK_QQ_LOGIN));
            startTime = SystemClock.elapsedRealtime();
            doQqLogin();

        } else if (id == R.id.sina_login_container) {
            AppPreferences.getInstance().setLoginPartnerId(3); //新浪微博登录
            StatisticsReporter.report(new BaseTask(ac, StatisticsKeys.CLICK_WEIBO_LOGIN));
            startTime = SystemClock.elapsedRealtime();
            LoginStatHelper.markWeiboLogin();
            doSinaLogin();

        } else if (id == R.id.wx_login_container) {
            AppPreferences.getInstance().setLoginPartnerId(36); //微信登录
            StatisticsReporter.report(new BaseTask(ac, StatisticsKeys.CLICK_WECHAT_LOGIN));
            startTime = SystemClock.elapsedRealtime();
            doWechatLogin();
        }
    }

    /**
     * Applies the same agreement rule as the platform buttons, using the key "kg_one_key_login",
     * so the privacy dialog can replay this login.
     */
    public void onKugouLoginClick() {
        CommonBaseAccountFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }

        if (fragment.isQuickLoginMode()) {
            if (!fragment.isPrivacyChecked()) {
                showPrivacyDialog("kg_one_key_login");
                return;
            }
        } else if (!fragment.isPrivacyChecked()) {
            showPrivacyDialog("kg_one_key_login");
            return;
        }
        dispatchLogin("kg_one_key_login");
    }

    /**
     * Stores partner id 100 in preferences and starts the timer before handing the login to
     * QuickLoginManager.
     */
    public void onKugouOneKeyLogin() {
        AppPreferences.getInstance().setLoginPartnerId(100); //酷狗登录
        startTime = SystemClock.elapsedRealtime();
        startKugouLogin();
    }

    public String getmSource() {
        return source;
    }

    public void setmSource(String source) {
        this.source = source;
    }

    public void setKugouLoginShow(boolean show) {
        setVisible(show);
    }

    public void setLoginClickListener(LoginClickListener listener) {
        this.loginClickListener = listener;
    }

    /**
     * Rebinds the slots right away. The array must hold 1 or 3 entries or bindEntries throws.
     */
    public void setEntries(LoginEntry... entries) {
        this.entries = entries;
        bindEntries();
    }

    public void setLoginPage(int page) {
        loginPage = page;
    }

    private String getLoginPageSvar() {
        if (loginPage == 0) {
            return "账号登录页";
        } else if (loginPage == 1) {
            return "一键登录页";
        } else if (loginPage == 2) {
            return "手机号登录页";
        }
        return "";
    }

    /**
     * Maps partnerId to the platform label used in the success statistics. 100 and any other id
     * give an empty string.
     */
    private String getPartneridString() {
        if (partnerId == 1) {
            return "QQ";
        } else if (partnerId == 3) {
            return "微博";
        } else if (partnerId == 36) {
            return "微信";
        }
        return "";
    }

    /**
     * Sits between AccountUiState and the host's accountCallback. It adds result statistics, the
     * bind-phone prompts and progress-dialog handling before forwarding each event.
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess(final UserData data, final int fromType, final com.zaltatro.common.loadinfo.LoadInfo loadInfo) {
            reportLoginResult(true);
            StatisticsEvent statisticsEvent = (StatisticsEvent) new BaseTask(EasyTraceCodes.THIRD_LOGIN_SUCCESS).setSvar1(getPartneridString()).setSvar2(getLoginPageSvar());
            StatisticsReporter.report(statisticsEvent);
            // LoginCheckHelper.check runs on the IO scheduler, and its result comes back on the
            // main thread, where the UI decisions below are made.
            Observable.just((Object) null).map(new Func1<Object, Boolean>() {
                @Override
                public Boolean call(Object ignored) {
                    FragmentActivity activity = activityRef.get();
                    if (activity == null) {
                        // With no activity the check counts as passed, so only the
                        // showBindOnSuccess prompt can follow.
                        return true;
                    } else {
                        return new LoginCheckHelper().check(activity).passed;
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    CommonBaseAccountFragment fragment = fragmentRef.get();
                    // When the fragment or host callback is gone, nothing is forwarded and the
                    // progress dialog is not dismissed here.
                    if (fragment == null || accountCallback == null) {
                        return;
                    }
                    // The bind-phone prompts are considered only when the user data has no uni
                    // open id.
                    boolean uniOpenIdExist = data != null && !TextUtils.isEmpty(data.getUniOpenId());
                    if (!uniOpenIdExist) {
                        if (!aBoolean) {
                            // A failed check opens SetOrBindPhoneActivity only when the config
                            // switch is on and UserInfoChecker says a phone should be bound.
                            if (MainConfigManager.getInstance().getBoolean(KtvConfigKeys.loginBindMobileSwitch, false) && UserInfoChecker.shouldBindPhone()) {
                                SetOrBindPhoneActivity.start(fragment.getContext(), true, "is_from_third_login");
                            }
                        } else {
                            if (showBindOnSuccess){
                                BindPhoneHelper.startBindPhone(fragment.getContext(), true);
                            }
                        }
                    }
                    // The progress dialog is dismissed before the host callback, so the host sees
                    // a settled screen.
                    fragment.dismissProgressDialog();
                    accountCallback.onLoginSuccess(data, fromType, loadInfo);
                }
            });
        }

        @Override
        public void onLoginFailed(UserData data, com.zaltatro.common.loadinfo.LoadInfo loadInfo) {
            reportLoginResult(false);
            CommonBaseAccountFragment fragment = fragmentRef.get();

            if (fragment == null || accountCallback == null) {
                return;
            }
            // A null data gives an empty string, which is stored in lastUserId before the host is
            // told.
            String userId = data == null ? "" : String.valueOf(data.getUserId());

            fragment.dismissProgressDialog();
            lastUserId = userId;

            accountCallback.onLoginFailed(data, loadInfo);
        }

        @Override
        public void onRequestFailed(com.zaltatro.common.loadinfo.LoadInfo loadInfo) {
            reportLoginResult(false);
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment == null || accountCallback == null) {
                return;
            }
            fragment.dismissProgressDialog();
            accountCallback.onRequestFailed(loadInfo);
        }

        // Only hides the progress dialog. The save result is not passed on to the host callback.
        @Override
        public void onAccountSaved(boolean success, String accountStr, String type, String strData, String resultData, com.zaltatro.common.loadinfo.LoadInfo loadInfo) {
            CommonBaseAccountFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.dismissProgressDialog();
        }

        // AccountUiState gets the activity through this callback, so it becomes null once the weak
        // reference is cleared.
        @Override
        public Activity getHostActivity() {
            return ThirdLoginView.this.getAttachActivity();
        }
    };
}
