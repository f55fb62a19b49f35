/*
 * Bridges a web page's JavaScript to native features. The page calls superCall with a numeric
 * command and an optional JSON string, and handleWebviewJsMessage switches on that command. Some
 * commands return a string at once; the rest start work whose result is pushed back later by
 * loading a javascript: URL through mWebCallback. Those later answers come from network protocol
 * callbacks, the apk download listener, a package-added broadcast receiver and EventBus events
 * delivered to the onEventMainThread methods. The apk flow keeps its state in fields, so
 * getKtvAppStatus must run first to store the download URL, package name and JavaScript callback
 * names that the download, install and start commands read. The constructor registers with
 * EventBus and OnDestory undoes that registration and the install receiver, so the owner must call
 * OnDestory.
 */
package com.zaltatro.ktv.android.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.base.page.PageIdHelper;
import com.zaltatro.common.config.ConfigValues;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.app.login.WeixinLoginCallback;
import com.zaltatro.common.useraccount.app.login.WeixinLoginHelper;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ApkSoDownloader;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.common.wxapi.WxLoginHelper;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.app.handler.JumpRegistry;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.common.helper.KtvLogPreference;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.event.notice.LoginNoticeEvent;
import com.zaltatro.ktv.android.event.notice.NoticeCodeEvent;
import com.zaltatro.ktv.android.event.notice.ReplyNoticeEvent;
import com.zaltatro.ktv.android.event.player.PlayerStateEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kingpk.request.DfidProtocol;
import com.zaltatro.ktv.android.kingpk.request.RedeemCodeProtocol;
import com.zaltatro.ktv.android.kingpk.request.TaskTokenRequest;
import com.zaltatro.ktv.android.kroom.event.IntTripleTextEvent;
import com.zaltatro.ktv.android.kroom.event.ScoreTextEvent;
import com.zaltatro.ktv.android.kroom.event.TextCountEvent;
import com.zaltatro.ktv.android.live.activity.LiveRoomContainerFragment;
import com.zaltatro.ktv.android.live.activity.LiveRoomFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.GetUrlShortLinkProtocol;
import com.zaltatro.ktv.android.protocol.recharge.CashOutProtocol;
import com.zaltatro.ktv.android.protocol.recharge.WechatBindProtocol;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;
import com.zaltatro.ktv.android.withdrawscash.event.WithdrawCashEvent;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.model.FullScreenEvent;
import com.zaltatro.ktv.model.KtvPlaceholderEntity;
import com.zaltatro.ktv.event.ShowPayPanelEvent;
import com.lannefen.qmethod.pandoraex.c.h;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView相关功能接口
 */
public class KugouChangWebLogic extends BaseWebInterface implements PageVisibilityListener {
    /**
     * 获取手机状态栏信息
     */
    private final static int CMD_GET_STATUS_BAR_INFO = 231;

    /**
     * Handled by changeStatusColorAndFullScreen, which reads isFullScreen plus optional title-bar
     * and status-bar styling keys from the JSON argument and returns {"status":1} when everything
     * parses.
     */
    private final static int CMD_WEB_VIEW_FULL_SCREEN = 232;
    /**
     * 关闭webview
     */
    private final static int CMD_WEB_VIEW_CLOSE = 247;
    /**
     * 跳转到直播
     */
    private static final int CMD_MAIN_LIVE = 533;
    /**
     * 跳转到好友页面
     */
    private static final int CMD_MAIN_FRIEND = 534;
    /**
     * 跳转到看视频广告
     */
    private static final int CMD_VIDEO_AD = 535;
    /**
     * 开启/关闭 中间弹窗
     */
    public static final int CMD_OPEN_FULL_SCREEN_WEB_VIEW_DIALOG = 574;
    public static final int CMD_CLOSE_FULL_SCREEN_WEB_VIEW_DIALOG = 576;
    /**
     * 中间弹窗加载完成
     */
    public static final int CMD_FULL_SCREEN_WEB_VIEW_DIALOG_LOAD_FINISH = 575;
    /**
     * 跳转到分享抖歌助攻赛
     */
    private static final int CMD_SHARE_DOUGE_ZONE = 536;

    /**
     * 抖歌浮层提示
     */
    private static final int CMD_DOUGE_TOAST = 537;

    /**
     * 三方分享的调用
     */
    private static final int CMD_TO_SHARE = 538;
    /**
     * 复制内容并打开微信
     */
    private static final int CMD_TO_WEIXIN_COPY = 539;
    /**
     * 微信授权登录
     */
    private static final int CMD_TO_WEIXIN_AUTH = 540;
    /**
     * 跳转QQ群
     */
    private static final int CMD_TO_QQ_GROUP = 541;
    /**
     * H5跳转签到页面
     */
    private static final int CMD_TO_SIGN = 542;
    /**
     * 金币提现
     */
    private static final int CMD_TO_RECHARGE = 543;
    /**
     * 领取各种成就币
     */
    private static final int CMD_RECEIVE_ACHIEVEMENT_COINS = 544;
    /**
     * 邀请码兑换
     */
    private static final int CMD_SIGN = 545;
    /**
     * 跳转抖歌首页
     */
    private static final int CMD_TO_DOUGE = 546;
    /**
     * 签到任务
     */
    private static final int CMD_SIGN_TASK = 558;
    /**
     * 跳转到QQ
     */
    private static final int CMD_TO_QQ = 559;

    /**
     * 跳转到通知权限设置界面
     */
    private static final int CMD_OPEN_NOTIFICATION_PERMISSION_SETTING = 560;


    /**
     * 获取通知权限状态
     */
    private static final int CMD_GET_NOTIFICATION_PERMISSION_STATUS = 561;

    /**
     * 上报抖币任务
     */
    private static final int CMD_REPORT_DOUGE_COIN_TASK = 562;

    /**
     * 抽奖赠送给其他人
     */
    private static final int CMD_LOTTERY_DRAW_GIVE_TO_OTHER = 563;
    /**
     * 开始进行抽奖
     */
    private static final int CMD_LOTTERY_DRAW_START = 564;

    /**
     * 直播间打开送礼面板
     */
    private static final int CMD_OPEN_KROOM_GIFT_PANEL = 565;

    /**
     * 获取用户信息
     */
    private final static int CMD_GET_USERINFO = 500;
    /**
     * Answered asynchronously: checkRiskBeforeCash pushes ktvSafeCheck with the server's flag, or
     * status 0 when the request or its parsing fails.
     */
    private static final int CMD_CHECK_RISK = 552;
    /**
     * The JSON argument is flattened by JsonObject2HashMap, rewritten into the key set that
     * trance2JsonEntranceMap builds, and then handed to JumpRegistry.
     */
    private static final int CMD_JUMP_PAGE = 600;
    private static final int CMD_SHOW_MESSAGE = 601; // 提示或弹窗

    /**
     * Used for toasts, dialogs, login and app launches; because it may be a non-Activity context,
     * the login intent sets FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    /**
     * 获取应用信息
     */
    private static final int CMD_GET_KTVAPPINFO = 510;
    /**
     * 下载应用
     */
    private static final int CMD_DOWNLOAD_KTVAPP = 511;
    /**
     * 暂停下载应用
     */
    private static final int CMD_PAUSE_DOWNLOAD = 512;
    /**
     * 安装应用
     */
    private static final int CMD_INSTALL_KTVAPP = 513;
    /**
     * 启动应用
     */
    private static final int CMD_START_KTVAPP = 514;
    /**
     * 全屏和沉浸式
     */
    private static final int CMD_SET_SCREENFULL = 515;

    // 调用wap充值方式
    private static final int CMD_RECHARGE = 516;

    /**
     * Id returned by downloadByType for the most recent startDownload; stopDownload passes it to
     * MVCacheHelper.cancel.
     */
    private long mJobId;

    /**
     * 下载应用URL
     */
    private String mApkDownloadUrl;
    /**
     * 应用包名
     */
    private String mApkPackageName;
    /**
     * Name of a page JavaScript function that receives download progress as a quoted string, from
     * '0' at start to '100' after the copy finishes; only getKtvAppStatus sets it, and calls are
     * skipped while it is empty.
     */
    private String mJsDownloadProgressFn;
    /**
     * Page function called with no arguments when the download or its copy into KTV_APK_FOLDER
     * fails.
     */
    private String mJsDownloadFailFn;
    /**
     * Page function called with no arguments once the package-added receiver sees mApkPackageName
     * installed.
     */
    private String mJsInstallCompleteFn;
    /**
     * Page URL given at construction; passed to encryptToken for the user-info token and attached
     * to both lottery events.
     */
    private String mUrl;
    /**
     * Created once by registerReceiver and registered by initReceiver; after the target package
     * installs, it unregisters itself.
     */
    private BroadcastReceiver mOnSuccessReceiver;
    /**
     * Keeps initReceiver from registering the same receiver twice; the receiver sets it back to
     * false after unregistering, so a later install can register again.
     */
    private boolean isRegisteredReceiver = false;
    /**
     * Kept so that showOfflineDialog can refuse to open a second dialog while one is still
     * showing.
     */
    private WifiOnlyDialog mOfflineSettingDialog;

    /**
     * Public and static, so every instance shares the folder; startDownload, onCompleteEvent and
     * the saved apk path all build their paths by appending to it.
     */
    public static String KTV_APK_FOLDER = KtvConfig.APK_FOLDER;
    /**
     * Starts WeChat authorization for CMD_TO_WEIXIN_AUTH and reports back through
     * mWeChatAuthInterface.
     */
    private WeixinLoginHelper mWeChatAuthDelegate;

    /**
     * Toast feedback for WeChat share results, handed to ShareChannelDialog together with
     * mDefaultShareUilListener.
     */
    KTVWXEventHandler.WxShareCallback wxShareCallback = new KTVWXEventHandler.WxShareCallback() {

        @Override
        public void onSuccess() {
            ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_share_success);
        }


        @Override
        public void onCancel() {
            ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_share_cancel);
        }


        @Override
        public void onFail() {
            ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_share_fail);
        }

    };
    /**
     * General share-result listener: errors toast only when they carry a message, results with
     * code 0 or 1 count as success, and any other code shows the result's own message.
     */
    private ShareCallback mDefaultShareUilListener = new ShareCallback() {
        @Override
        public void onShareError(ShareError errorEntity) {
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                ToastUtils.show(KGCommonApplication.getContext(), errorEntity.getMessage());
            }
        }


        @Override
        public void onShareSuccess(ShareSuccess result) {
            if (result.getCode() == 1 || result.getCode() == 0) {
                ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_share_success);
            } else {
                ToastUtils.show(KGCommonApplication.getContext(), result.getMessage());
            }
        }


        @Override
        public void onShareCancel(ShareCancel cancel) {
            ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_share_cancel);
        }
    };

    /**
     * Only the two error callbacks and a successful login do anything; both onLoginError and
     * onWeixinError end in onBindFail, which toasts and sends ktvBindWX status 0. The remaining
     * callbacks are empty.
     */
    WeixinLoginCallback mWeChatAuthInterface = new WeixinLoginCallback() {
        @Override
        public void onLoginStart() {
        }

        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onAuthCodeReceived() {
        }

        @Override
        public void onCachedLoginReady(WeChatBindSuccess event) {
        }

        @Override
        public void onCachedLoginMissing() {
        }

        @Override
        public void onLoginError(int errorNo) {
            onBindFail();
        }

        @Override
        public void onWeixinUnavailable() {
        }

        @Override
        public void onWeixinError(WxLoginHelper.Flags flags) {
            onBindFail();
        }

        // Binding runs only when a web callback exists, because the result is reported to the
        // page; with no callback, the bind request is never sent.
        @Override
        public void onLoginSuccess(WeChatBindSuccess event) {
            // 上报唱唱sign_token
            if (mWebCallback != null) {
                // The signature source is user id, session token, openId, access token and
                // SIGN_SALT appended in that order with no separators; reordering them changes the
                // encrypted signToken sent with the bind request.
                StringBuffer origins = new StringBuffer()
                        .append(GlobalUser.getUserId()).append(UserEnvironment.getToken()).append(event.getOpenId())
                        .append(event.getAccessToken()).append(CachePathUtil.SIGN_SALT);
                StringCipher stringCipher = new StringCipher();
                String signToken = stringCipher.encrypt(origins.toString(), "utf-8");
                final WechatBindProtocol mWechatBindProtocol = new WechatBindProtocol(KGCommonApplication.getContext());
                mWechatBindProtocol.bindWechat(event.getOpenId(), event.getAccessToken(), signToken,
                        new WechatBindProtocol.WechatBindCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // Only flag 1 counts as bound. A missing flag defaults to 0, and
                                // unparsable JSON also ends in onBindFail, so the page always
                                // receives status 1 or 0.
                                try {
                                    JSONObject jObject = new JSONObject(result);
                                    int flag = jObject.optInt("flag", 0);
                                    if (flag == 1) {
                                        mWebCallback.loadUrl("javascript:ktvBindWX({\"status\":1})");
                                    } else {
                                        onBindFail();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onBindFail();
                                }
                            }

                            @Override
                            public void onFailure(int failCode, String errorMessage, ProtocolError error) {
                                onBindFail();
                            }
                        });
            }
        }
    };

    /**
     * Registers with EventBus at once, so the onEventMainThread handlers can fire before any page
     * command arrives; OnDestory must balance this registration.
     */
    public KugouChangWebLogic(String url, WebCallback webCallback, Context context) {
        super(webCallback);
        this.mUrl = url;
        mContext = context;
        mWeChatAuthDelegate = new WeixinLoginHelper(mWeChatAuthInterface);
        EventBus.getDefault().register(this);
    }

    @Override
    public void OnCreate() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onActivityResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Both overloads feed handleWebviewJsMessage, which produces every reply the page receives
     * synchronously.
     */
    @Override
    public String superCall(int whatCall, String jsonStr) {
        return handleWebviewJsMessage(whatCall, jsonStr);
    }

    @Override
    public String superCall(int whatCall) {
        // Passes an empty string, so any command that parses JSON throws JSONException; its case
        // catches and logs that and the call returns an empty string.
        return handleWebviewJsMessage(whatCall, "");
    }

    /**
     * Unregisters the install receiver only if it was ever created, then leaves EventBus.
     */
    @Override
    public void OnDestory() {
        if (null != mOnSuccessReceiver) {
            IntentBroadcaster.unregisterReceiver(mOnSuccessReceiver);
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHide() {
        // Pushes the current notification-permission state to the page's ktvNotification function
        // each time the page is hidden.
        sendNotificationPermissionStatus();
    }

    @Override
    public void onActivityPause() {
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed; that
     * exception is logged and read as false, as are a null context and an empty name.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            if (context.getPackageManager().getApplicationInfo(packageName, 0) != null)
                return true;
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
        return false;
    }

    /**
     * True only when getApkFile finds a saved path whose file still has the saved size.
     */
    public boolean isAPKDownloaded() {
        File apkFile = getApkFile();
        if (apkFile == null)
            return false;
        return true;
    }

    /**
     * Path and size are read from preferences under keys suffixed with mApkPackageName, so lookups
     * depend on getKtvAppStatus having set the package name. A file counts only if it exists, the
     * saved size is positive and its length matches exactly; a 1000-byte file against a saved size
     * of 2048 returns null.
     */
    public File getApkFile() {
        String filePath = KtvLogPreference.getInstance().getString("ktv_app_apk_path_" + mApkPackageName, null);
        long size = KtvLogPreference.getInstance().getLong("ktv_app_apk_size_" + mApkPackageName, 0);
        if (filePath != null) {
            File apkFile = new StoragePathFile(filePath);
            if (apkFile != null && apkFile.exists() && size > 0 && apkFile.length() == size) {
                return apkFile;
            }
        }
        return null;
    }

    /**
     * Every call first marks the user as in sing mode through GlobalUser. Each case wraps its work
     * in its own try/catch and logs failures, then falls through to return an empty string; only a
     * few cases return data directly. Unknown command numbers also return an empty string.
     */
    private String handleWebviewJsMessage(int whatCall, String jsonStr) {
        GlobalUser.setInSingModel(true);
        switch (whatCall) {
            case CMD_GET_STATUS_BAR_INFO: // 获取手机状态栏信息
                try {
                    return getStatusHeight();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_WEB_VIEW_FULL_SCREEN: // 全屏和沉浸式
                try {
                    return changeStatusColorAndFullScreen(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_WEB_VIEW_CLOSE: // 关闭webview
                try {
                    return closeWebView();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_RECHARGE: {
                try {
                    // type and money default to 0 when absent. A logged-in user gets a pay panel
                    // through ShowPayPanelEvent and an empty reply, while a user id of 0 or less
                    // returns the plain string status:-1 rather than JSON.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int type = jsonObject.optInt("type", 0);
                    int coin = jsonObject.optInt("money", 0);
                    // EventBus event 请wap 提供字段 type money
                    if (GlobalUser.getUserId() > 0) {
                        EventBus.getDefault().post(new ShowPayPanelEvent(type, coin));
                        return "";
                    } else {
                        return "status:-1";
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;

            }
            // Also stores the page's download URL, package name and callback names, which the
            // later download, install and start commands use.
            case CMD_GET_KTVAPPINFO: {
                try {
                    return getKtvAppStatus(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            // Starts the download asynchronously; results reach the page only through the
            // JavaScript functions stored by CMD_GET_KTVAPPINFO.
            case CMD_DOWNLOAD_KTVAPP: {
                try {
                    downloadKtvApk();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_PAUSE_DOWNLOAD: {
                try {
                    stopDownload();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            // The receiver is registered before installation starts so that the package-added
            // broadcast after the install finds it in place; installKtvApp does nothing when no
            // verified apk is found.
            case CMD_INSTALL_KTVAPP: {
                try {
                    // 先注册广播
                    initReceiver();
                    installKtvApp();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            // Launches only when a package name was stored earlier; startApp swallows any launch
            // failure.
            case CMD_START_KTVAPP: {
                try {
                    if (!TextUtils.isEmpty(mApkPackageName)) {
                        startApp(mApkPackageName);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_SET_SCREENFULL: {
                try {
                    // 隐藏状态栏和NavigationBar
                    noStatusBarAndFullScreen();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            // The share is asynchronous: a short link is requested first, and the dialog or
            // clipboard copy happens in that request's callback.
            case CMD_TO_SHARE:
                try {
                    toShareThird(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_MAIN_LIVE:
                try {
                    toMainLive();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_MAIN_FRIEND:
                try {
                    toMainFriend();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            // Three outcomes: logged in with a player id returns the user JSON; logged in without
            // one starts gotoLogin, which later pushes userStatus; logged out opens the login
            // activity. Only the first returns data.
            case CMD_GET_USERINFO: // 获取当前用户信息
                try {
                    if (GlobalUser.getUserId() > 0) {
                        if (GlobalUser.hasPlayerId()) {
                            return getKtvUserInfo();
                        } else {
                            gotoLogin();
                        }
                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may be an application
                        // context, which cannot start an activity without it.
                        Intent intent = new Intent(mContext, KgUserLoginAndRegActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_VIDEO_AD:
                try {
                    showVideoAds();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_SHARE_DOUGE_ZONE:
                try {
                    toShareDougeMatch();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_SHOW_MESSAGE: {
                try {
                    showHtmlMessage(new JSONObject(jsonStr));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_JUMP_PAGE: { //跳转
                try {
                    // Example: {"pageType":2001,"params":{"opusId":5}} flattens to pageType "2001"
                    // and a nested params map, and becomes {kanchangid="2001", kanchangparams="5"}
                    // before dispatch.
                    Map map = JsonObject2HashMap(new JSONObject(jsonStr));
                    JumpRegistry.instance().dispatch(trance2JsonEntranceMap(map));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_CHECK_RISK: { // 点击提现时检查风险
                try {
                    checkRiskBeforeCash();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_DOUGE_TOAST: {
                try {
                    showDougeToast(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            // The result arrives through mWeChatAuthInterface, which binds the account and reports
            // through ktvBindWX.
            case CMD_TO_WEIXIN_AUTH:
                try {
                    if (mWeChatAuthDelegate != null) {
                        mWeChatAuthDelegate.loginWithWeixin();
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case CMD_TO_WEIXIN_COPY: {
                try {
                    toWeixinCopy(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_TO_QQ_GROUP: {
                try {
                    joinQQGroup(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_TO_SIGN: {
                try {
                    // This instance is itself registered on EventBus, so its own NoticeCodeEvent
                    // handler also receives this event and pushes ktvSignIn with status 1 to the
                    // page.
                    EventBus.getDefault().post(new NoticeCodeEvent(1));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_TO_RECHARGE: {
                try {
                    JSONObject object = new JSONObject(jsonStr);// type money coin
                    int type = object.optInt("type", 0);
                    long coin = object.optLong("coin", 0);
                    int money = object.optInt("money", 0);
                    // Withdrawal is requested only for type 1 with positive coin and money; any
                    // other combination, such as type 0 or money 0, is ignored and no reply is
                    // sent.
                    if (type == 1 && coin > 0 && money > 0) {
                        dougeGoldCoinWithdraw(coin, money);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_RECEIVE_ACHIEVEMENT_COINS: {
                try {
                    getKingPkAchievementCoins(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_TO_QQ: {
                try {
                    toQQ();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_SIGN_TASK: {
                try {
                    EventBus.getDefault().post(new LoginNoticeEvent());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_SIGN: {
                try {
                    // Redeems the code from the JSON through inviteFriendEntry; the page gets its
                    // answer through ktvInviteCode.
                    inviteFriendEntry(jsonStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_TO_DOUGE: {
                try {
                    toMainDouge();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            }
            case CMD_OPEN_NOTIFICATION_PERMISSION_SETTING:
                try {
                    startNotificationPermissionPage();
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
            case CMD_GET_NOTIFICATION_PERMISSION_STATUS:
                try {
                    // Returns the JSON from getNotificationPermissionStatus synchronously; onHide
                    // pushes the same JSON later.
                    return getNotificationPermissionStatus();
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
            case CMD_REPORT_DOUGE_COIN_TASK:
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Missing fields default to a fixed tip text, task 0 and target player 0
                    // before the request is sent.
                    String tip = jsonObject.optString("tip", "完成任务");
                    int taskId = jsonObject.optInt("taskId", 0);
                    long toPlayerId = jsonObject.optLong("toPlayerId", 0);
                    reportDougeCoinTask(tip, taskId, toPlayerId);
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
            case CMD_LOTTERY_DRAW_GIVE_TO_OTHER:
                try {
                    handleLotteryDrawGiveToOther(jsonStr);
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
            case CMD_LOTTERY_DRAW_START:
                try {
                    handleLotteryDrawStart(jsonStr);
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
            case CMD_OPEN_KROOM_GIFT_PANEL:
                try {
                    handleOpenKRoomGiftPanel(jsonStr);
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
            case CMD_OPEN_FULL_SCREEN_WEB_VIEW_DIALOG:
                try {
                    handleOpenFullScreenWebViewDialog(jsonStr);
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
                break;
        }
        return "";
    }

    /**
     * Posts nothing when url is missing or empty; widgetid defaults to 0.
     */
    private void handleOpenFullScreenWebViewDialog(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        String url = jsonObject.optString("url", "");
        int widgetId = jsonObject.optInt("widgetid");
        if (!TextUtils.isEmpty(url)) {
            EventBus.getDefault().post(new TextCountEvent(url, widgetId));
        }
    }

    private void handleOpenKRoomGiftPanel(String jsonStr) throws JSONException {
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        long id = jsonObject.optLong("toUserId", 0);
        String avatar = jsonObject.optString("toUserAvatar", "");
        String name = jsonObject.optString("toUserName", "");
        int giftTab = jsonObject.optInt("tab", -1);
        PlayerBase player = null;
        boolean show = true;
        // A target player is built only when the id is non-zero and both avatar and name are
        // non-empty, and then show is false. Otherwise, for example when toUserId is 0, the event
        // carries a null player with show true. tab defaults to -1.
        if (id != 0 && !TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(name)) {
            player = new PlayerBase();
            player.setPlayerId(id);
            player.setHeadImg(avatar);
            player.setNickname(name);
            show = false;
        }

        EventBus.getDefault().post(new PlayerStateEvent(player, show, giftTab));
    }

    /**
     * Logged-out users get nothing. The event carries 0 as its first value and the amount as its
     * second, plus mUrl.
     */
    private void handleLotteryDrawGiveToOther(String jsonStr) throws JSONException {
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        int removeCoin = jsonObject.optInt("amount", 0);
        EventBus.getDefault().post(new IntTripleTextEvent(0, removeCoin, 0, mUrl));
    }

    /**
     * draw_type defaults to 1. The event's first value is 1 here, against 0 for giving, and its
     * amount slot is 0.
     */
    private void handleLotteryDrawStart(String jsonStr) throws JSONException {
        if (GlobalUser.getUserId() <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        int drawType = jsonObject.optInt("draw_type", 1);// 抽奖类型
        EventBus.getDefault().post(new IntTripleTextEvent(1, 0, drawType, mUrl));
    }

    /**
     * Only posts ReplyNoticeEvent; no reply is sent from here.
     */
    private void showVideoAds() {
        EventBus.getDefault().post(new ReplyNoticeEvent());
    }

    /**
     * 获取用户登录信息
     */
    private String getKtvUserInfo() throws JSONException {
        // appID is the config version number narrowed to int. Each JSON key is filled from the
        // player entity field shown, and token is encryptToken applied to the page URL and the
        // session token. A null player entity throws; the dispatcher logs it and returns an empty
        // string.
        int appID = (int) ConfigValues.getInstance().getVersionNumber();
        KtvPlayerInfoEntity entity = GlobalUser.getPlayerInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("kugouId", entity.playerId);
        jsonObject.put("nickName", entity.nickname);
        jsonObject.put("userLogo", entity.signature);
        jsonObject.put("sex", entity.gender);
        jsonObject.put("isStar", entity.workCount);
        jsonObject.put("isFx", entity.songCount);
        jsonObject.put("isThirdWayLogin", 0);
        jsonObject.put("appID", appID);
        jsonObject.put("token", encryptToken(mUrl, UserEnvironment.getToken()));
        return jsonObject.toString();
    }

    /**
     * 跳转直播
     */
    private void toMainLive() {
        // Works only while the web fragment is alive. Inside a live room it simply finishes the
        // web page, with no confirmation; elsewhere it opens the main container and posts
        // ActionInfo(1).
        if (delegateFragment != null && delegateFragment.isAlive()) {
            AbsFrameworkFragment f = FragmentLauncher.getCurrentFragment();
            if (f != null && isInLiveRoom(f)) {
                delegateFragment.finish();
                return;
            }
            FragmentLauncher.startFragment(MainFragmentContainer.class, null);
            EventBus.getDefault().post(new ActionInfo(1));
        }
    }

    //跳转抖歌首页
    private void toMainDouge() {
        // Unlike toMainLive, leaving a live room here first needs the user to confirm, and the
        // dialog's click runs toMainDougeInner; outside a live room it navigates at once.
        if (delegateFragment != null && delegateFragment.isAlive()) {
            AbsFrameworkFragment f = FragmentLauncher.getCurrentFragment();
            if (f != null && isInLiveRoom(f)) {
                DialogHelper.showConfirmDialog(delegateFragment.getActivity(), delegateFragment.getResources().getString(R.string.ktv_kingpk_award_leave_room), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toMainDougeInner();
                    }
                });
                return;
            }
            toMainDougeInner();
        }
    }

    /**
     * Opens the main container, then posts ActionInfo(0); the friend and share-match targets use
     * the same two steps with 3 and 4.
     */
    private void toMainDougeInner() {
        FragmentLauncher.startFragment(MainFragmentContainer.class, null);
        EventBus.getDefault().post(new ActionInfo(0));
    }

    /**
     * 跳转好友
     */
    private void toMainFriend() {
        // Same confirm-before-leaving flow as toMainDouge, ending in ActionInfo(3).
        if (delegateFragment != null && delegateFragment.isAlive()) {
            AbsFrameworkFragment f = FragmentLauncher.getCurrentFragment();
            if (f != null && isInLiveRoom(f)) {
                DialogHelper.showConfirmDialog(delegateFragment.getActivity(), delegateFragment.getResources().getString(R.string.ktv_kingpk_award_leave_room), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toMainFriendInner();
                    }
                });
                return;
            }
            toMainFriendInner();
        }
    }

    private void toMainFriendInner() {
        FragmentLauncher.startFragment(MainFragmentContainer.class, null);
        EventBus.getDefault().post(new ActionInfo(3));
    }

    /**
     * 跳转分享赛
     */
    private void toShareDougeMatch() {
        if (delegateFragment != null && delegateFragment.isAlive()) {
            AbsFrameworkFragment f = FragmentLauncher.getCurrentFragment();
            if (f != null && isInLiveRoom(f)) {
                DialogHelper.showConfirmDialog(delegateFragment.getActivity(), delegateFragment.getResources().getString(R.string.ktv_kingpk_award_leave_room), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toShareDougeMatchInner();
                    }
                });
                return;
            }
            toShareDougeMatchInner();
        }
    }

    /**
     * Unlike the other navigation events, this ActionInfo takes two arguments and is marked
     * consumed before it is posted.
     */
    private void toShareDougeMatchInner() {
        FragmentLauncher.startFragment(MainFragmentContainer.class, null);
        ActionInfo actionInfo = new ActionInfo(4, 0);
        actionInfo.consumed = true;
        EventBus.getDefault().post(actionInfo);
    }

    /**
     * 抖歌奖励提示
     */
    private void showDougeToast(String result) {
        try {

            // coin defaults to 0, so a missing field still shows +0; bad JSON only prints a stack
            // trace and shows nothing.
            JSONObject jsonObject = new JSONObject(result);
            String tip = jsonObject.optString("tip");
            int coin = jsonObject.optInt("coin");
            ToastUtils.showMessage(KGCommonApplication.getContext(), tip, "+" + coin);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 三方分享
     */
    private void toShareThird(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // item selects the share target and is 0 when absent; missing text fields become empty
            // strings through optString before the short-link request.
            int item = object.optInt("item");
            final ShareContent shareContent = new ShareContent();
            shareContent.setWebpage(true);
            shareContent.setWebpageUrl(object.optString("webpageUrl"));
            shareContent.setTitle(object.optString("title"));
            shareContent.setContent(object.optString("content"));
            shareContent.setPicUrl(object.optString("pic"));

            getShortLinkRequest(shareContent, item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制内容并打开微信
     */
    private void toWeixinCopy(String result) {
        // Returns early with a toast when the WeChat package is not installed; otherwise copies
        // the content to the clipboard and opens WeChat.
        if (!DeviceUtils.isAppInstalled(KGCommonApplication.getContext(), "com.tencent.mm")) {
            ToastUtils.show(KGCommonApplication.getContext(), KGCommonApplication.getContext().getString(R.string.kg_weixin_login_toast));
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            String str = object.optString("content");
            if (DeviceUtils.isAppInstalled(KGCommonApplication.getContext(), "com.tencent.mm")) {
                // 获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) KGCommonApplication.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // An absent content field copies an empty string. The clipboard write is skipped
                // if the service is unavailable, but WeChat is still opened.
                ClipData douge = ClipData.newPlainText("douge", str);
                if (cm != null) {
                    com.lannefen.qmethod.pandoraex.c.d_2.a(cm, douge);
                }
                DeviceUtils.openWeChat(mContext);
            } else {
                ToastUtils.show(KGCommonApplication.getContext(), "请先安装微信客户端");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加入QQ群
     */
    public boolean joinQQGroup(String url) {
        if (delegateFragment != null && delegateFragment.isAlive()) {
            try {
                // The JSON's key field is appended to the end of a fixed QQ scheme URI, and an
                // absent key appends nothing. Returns true once startActivity returns, and false
                // if the fragment is gone or starting throws, for instance when no app handles the
                // scheme.
                JSONObject obj = new JSONObject(url);
                String key = obj.optString("key");
                Intent intent = new Intent();
                intent
                        .setData(Uri
                                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                                        + key));
                delegateFragment.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 跳转到QQ
     */
    public void toQQ() {
        if (!DeviceUtils.isAppInstalled(KGCommonApplication.getContext(), "com.tencent.mobileqq")) {
            ToastUtils.show(KGCommonApplication.getContext(), "请先安装qq客户端");
            return;
        }
        try {
            // The loop starts every resolved entry whose package is the QQ package, setting that
            // entry's component on the launcher intent first; any exception is only printed.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> apps = h.a(KGCommonApplication.getContext().getPackageManager(), intent, 0);
            for (ResolveInfo info : apps) {
                if (TextUtils.equals(info.activityInfo.packageName, "com.tencent.mobileqq")) {
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到通知权限设置界面
     */
    private void startNotificationPermissionPage() {
        // Needs the fragment for its activity; if opening settings throws, a toast asks the user
        // to enable notifications manually.
        if (null == delegateFragment) {
            return;
        }
        try {
            // 進入設置系統應用權限界面
            DeviceUtils.openNotificationSettings(delegateFragment.getActivity());
        } catch (Exception e) {
            ToastUtils.show(mContext, "跳转失败，请前往设置页面打开通知权限");
        }
    }

    /**
     * 发送通知权限状态到H5
     */
    private void sendNotificationPermissionStatus() {
        // Returns early without a fragment; otherwise getNotificationPermissionStatus would always
        // report notifications as disabled.
        if (null == delegateFragment) {
            return;
        }
        mWebCallback.loadUrl("javascript:ktvNotification(" + getNotificationPermissionStatus() + ")");
    }

    /**
     * 获取通知权限状态
     */
    private String getNotificationPermissionStatus() {
        try {
            // A missing fragment reads as disabled. Output looks like
            // {"status":1,"notification_status":0}; the hand-written fallback with status 0 is
            // used only if building the JSON throws.
            boolean isAppNotificationEnabled = delegateFragment != null && DeviceUtils.isNotificationEnabled(delegateFragment.getActivity());
            JSONObject jsonObject = new JSONObject();
            //执行成功
            jsonObject.put("status", 1);
            //是否开启通知权限
            jsonObject.put("notification_status", isAppNotificationEnabled ? 1 : 0);
            return jsonObject.toString();
        } catch (JSONException exception) {
            LogUtils.error(exception);
            return "{\"status\":0}";
        }
    }

    /**
     * 弹出离线设置弹窗
     */
    private void showOfflineDialog(final Runnable onConfirm) {
        // Returns early with no context or while an earlier dialog is still showing.
        if (mContext == null)
            return;

        if (mOfflineSettingDialog != null && mOfflineSettingDialog.isDialogShowing())
            return;

        mOfflineSettingDialog = new WifiOnlyDialog(mContext);

        // onConfirm runs on dismissal only if the network is now allowed, so closing the dialog
        // without changing the setting does not start the download.
        mOfflineSettingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (UserEnvironment.isNetworkAllowed()) {
                    if (onConfirm != null)
                        onConfirm.run();
                }
            }
        });
        if (mOfflineSettingDialog.isDialogShowing()) {
            mOfflineSettingDialog.dismiss();
        }
        mOfflineSettingDialog.show();
    }

    /**
     * 获取web页面apk信息
     */
    private String getKtvAppStatus(String jsonStr) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            final String downloadUrl = jsonObject.optString("downloadUrl");
            final String packageName = jsonObject.optString("packageName");
            final String downloadProgress = jsonObject.optString("downloadProgress");
            final String downloadFail = jsonObject.optString("downloadFail");
            final String installComplete = jsonObject.optString("installComplete");
            // Each non-empty field replaces the stored value and each empty one keeps the previous
            // value, so a later call may omit fields that have not changed.
            if (!TextUtils.isEmpty(downloadUrl)) {
                mApkDownloadUrl = downloadUrl;
            }
            if (!TextUtils.isEmpty(downloadProgress)) {
                mJsDownloadProgressFn = downloadProgress;
            }
            if (!TextUtils.isEmpty(downloadFail)) {
                mJsDownloadFailFn = downloadFail;
            }
            if (!TextUtils.isEmpty(installComplete)) {
                mJsInstallCompleteFn = installComplete;
            }
            if (!TextUtils.isEmpty(packageName)) {
                mApkPackageName = packageName;
            }
            int ktvAppStatus = 0;// 0-未下载 1-已下载 2-已安装 3-下载中
            int progress = 0;
            // Status is decided in order: installed gives 2, otherwise a verified downloaded apk
            // gives 1, otherwise 0, and an active download job overrides any of them with 3.
            if (isAppInstalled(mContext, mApkPackageName)) {
                ktvAppStatus = 2;
            } else if (isAPKDownloaded()) {
                ktvAppStatus = 1;
            }
            KGDownloadingInfo info = getDownloadingInfo();
            if (info != null) {
                ktvAppStatus = 3;
                if (info.getFileSize() > 0) {
                    // Progress is the downloaded fraction clamped to 0..1 and then scaled: 512 of
                    // 2048 bytes gives 0.25, so 25. A file size of 0 leaves progress at 0. Both
                    // values are sent as strings, e.g. {"ktvAppStatus":"3","curProgress":"25"}.
                    progress = (int) (Math.max(0.0f, Math.min(1.0f, (float) info.getDownloadedSize() / info.getFileSize())) * 100.0f);
                }
            }
            JSONObject obj = new JSONObject();
            obj.put("ktvAppStatus", "" + ktvAppStatus);
            obj.put("curProgress", "" + progress);
            result = obj.toString();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    /**
     * 下载apk并返回结果
     */
    private String downloadKTVAPK() {
        // Same start logic as downloadKtvApk, but returns {"code":"1"} whether or not a download
        // was started.
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(mApkDownloadUrl)) {
                if (!UserEnvironment.isNetworkAllowed()) {
                    showOfflineDialog(new Runnable() {
                        @Override
                        public void run() {
                            startDownload(mApkDownloadUrl);
                        }
                    });
                } else {
                    startDownload(mApkDownloadUrl);
                }
            }
            obj.put("code", "1");
            result = obj.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 开始下载apk
     */
    private void downloadKtvApk() {
        // Does nothing without a stored URL. When the network is not allowed, the download waits
        // for the offline dialog and starts only if the user allows the network.
        if (!TextUtils.isEmpty(mApkDownloadUrl)) {
            if (!UserEnvironment.isNetworkAllowed()) {
                showOfflineDialog(new Runnable() {
                    @Override
                    public void run() {
                        startDownload(mApkDownloadUrl);
                    }
                });
            } else {
                startDownload(mApkDownloadUrl);
            }
        }
    }

    /**
     * 下载apk
     */
    private void startDownload(String downloadUrl) {
        try {
            // new URL checks the string first, and a malformed URL throws MalformedURLException,
            // which is logged with no page callback. Any older apk with the same file name in
            // KTV_APK_FOLDER is deleted before the job starts.
            final URL url = new URL(downloadUrl);
            String fileName = ApkSoDownloader.getFileNameNoExt(downloadUrl);
            File apkFile = new StoragePathFile(KTV_APK_FOLDER + fileName + ".apk");
            if (apkFile.exists()) {
                FileUtils.deleteFile(apkFile);
            }
            ApkDownloadListener listener = new ApkDownloadListener();
            // The job is keyed by type 1010 and the URL's file name without extension;
            // getDownloadingInfo rebuilds the same key to find it, so the two must stay in step.
            // onDownloadBegin then sends progress '0'.
            mJobId = ApkSoDownloader.getInstance().downloadByType(1010, fileName, "", downloadUrl, listener);
            onDownloadBegin();
        } catch (Exception e) {
            LogUtils.error(e);

        }
    }

    /**
     * 停止下载
     */
    private void stopDownload() {
        // Cancels through MVCacheHelper using the stored job id.
        if (mJobId >= 0) {
            MVCacheHelper.cancel(mJobId);
        }
    }

    /**
     * 注册广播接收器 监听app安装成功
     */
    private void initReceiver() {
        // registerReceiver only creates the receiver object; the actual registration happens here
        // through IntentBroadcaster with an ACTION_PACKAGE_ADDED filter. The package data scheme
        // is needed because package broadcasts carry a package: URI, and a filter without it would
        // not match them.
        if (!isRegisteredReceiver) {
            registerReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            IntentBroadcaster.registerReceiver(mOnSuccessReceiver, filter);
            isRegisteredReceiver = true;
        }
    }

    /**
     * 安装apk
     */
    private void installKtvApp() {
        // Installs only a verified apk from getApkFile; if the saved path or size no longer
        // matches, nothing happens and the page is not told.
        File apk = getApkFile();
        if (apk != null) {
            startInstall(apk);
        }
    }

    private void startInstall(File apk) {
        if (LogUtils.isDebug())
            LogUtils.debug("KugouChangWebLogic", "startInstall");
        DeviceUtils.installApk(mContext, apk.getAbsolutePath());
    }

    /**
     * 启动应用
     */
    private void startApp(String packageName) {
        // Any exception while resolving or starting the launch intent is swallowed, so a failed
        // launch gives no feedback.
        try {
            Intent launchIntent = h.a(mContext.getPackageManager(), packageName);
            mContext.startActivity(launchIntent);
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏状态栏和NavigationBar
     */
    private void noStatusBarAndFullScreen() {
        try {
            // 全屏进出是 WebCallback 的 enterFullScreen/exitFullScreen（听的网页逻辑 setTitleBarStyle 同样调用）；
            // 这里原先调用 finishPage/hideKeyboard，全屏命令会关掉网页所在的页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat or newer the page enters full screen and a FullScreenEvent is posted;
                // older versions exit full screen instead. Exceptions are ignored.
                mWebCallback.enterFullScreen();
                EventBus.getDefault().post(new FullScreenEvent());
            } else {
                mWebCallback.exitFullScreen();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 状态栏背景色和字体色，全屏和沉浸式
     */
    private String changeStatusColorAndFullScreen(String jsonStr) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int isFullScreen = jsonObject.optInt("isFullScreen", 0);
            // 标题栏样式各项调用 WebCallback 的同名项（与听的网页逻辑 setTitleBarStyle 相同）；原先调用的
            // finishPage/hideKeyboard/setNavigationState/setTabIndex/setStatusBarMode/setProgress/setLoadingVisible 做的是别的事
            if (isFullScreen == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Full screen needs both isFullScreen 1 and KitKat or newer; anything else,
                // including a missing key, exits full screen, so every call sets this state anew.
                mWebCallback.enterFullScreen();
            } else {
                mWebCallback.exitFullScreen();
            }

            if (jsonObject.has("isHideTitleBar")) {
                //导航栏隐藏和非隐藏
                boolean hidden = jsonObject.optInt("isHideTitleBar", 0) == 1;
                // isShowArrow is read only alongside isHideTitleBar, and both default to 0.
                boolean showBack = jsonObject.optInt("isShowArrow", 0) == 1;
                mWebCallback.setTitleBarHidden(hidden, showBack);
            }

            if (jsonObject.has("backgroundColor")) {
                //背景颜色
                String backgroundColor = jsonObject.optString("backgroundColor");
                int backgroundOpacity = jsonObject.optInt("backgroundOpacity", 100);
                // Colors are hex RGB strings with no leading '#', and the 0..100 opacity becomes
                // the alpha byte. Example: backgroundColor FF0000 with backgroundOpacity 50 gives
                // 50*255/100 = 127.5, cast to 127 = 0x7F, so 0x7FFF0000. Any alpha bits in the
                // input are masked off. A '#' prefix or a value beyond int range throws
                // NumberFormatException, which skips all later steps and returns an empty string.
                int backColor = Integer.valueOf(backgroundColor, 16).intValue();
                backColor = (int) (backgroundOpacity * 255 / 100f) << 24 | (backColor & 0x00ffffff);
                mWebCallback.setTitleBarBackgroundColor(backColor);
            }

            if (jsonObject.has("fontColor")) {
                //字体色值
                String fontColor = jsonObject.optString("fontColor");
                int fontOpacity = jsonObject.optInt("fontOpacity", 100);
                int fsColor = Integer.valueOf(fontColor, 16).intValue();
                // Same conversion as the background color: with fontOpacity 100 the alpha is 255,
                // so 333333 becomes 0xFF333333. Opacity above 100 is not clamped: 200 gives 510,
                // and only its low byte 0xFE survives the shift as alpha.
                fsColor = (int) (fontOpacity * 255 / 100f) << 24 | (fsColor & 0x00ffffff);
                mWebCallback.setTitleBarFontColor(fsColor);
            }

            if (jsonObject.has("backBtnColor")) {
                //导航栏返回色值
                String backBtnColor = jsonObject.optString("backBtnColor");
                int backBtnOpacity = jsonObject.optInt("backBtnOpacity", 100);
                int bbColor = Integer.valueOf(backBtnColor, 16).intValue();
                // Same hex-plus-opacity conversion as the background and font colors, applied to
                // the back button.
                bbColor = (int) (backBtnOpacity * 255 / 100f) << 24 | (bbColor & 0x00ffffff);
                mWebCallback.setBackButtonColor(bbColor);
            }

            if (jsonObject.has("statusBarMode")) {
                // 1：亮色 0：暗色
                int mode = jsonObject.optInt("statusBarMode");
                // statusBarMode 1 passes true to setStatusBarDarkMode, and any other value passes
                // false.
                mWebCallback.setStatusBarDarkMode(mode == 1);
            }

            if (delegateFragment != null) {
                if (delegateFragment.getTitleDelegate() != null) {
                    //刷新标题栏背景
                    if (jsonObject.has("resetTitleBg") && jsonObject.optInt("resetTitleBg", 0) == 1) {//0不刷新 1刷新
                        // The title background reset is posted to the UI thread, and it happens
                        // only when resetTitleBg is 1 and the fragment has a title delegate.
                        delegateFragment.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                delegateFragment.getTitleDelegate().resetTitleBackground();
                            }
                        });
                    }
                }
            }


            // Reaching this point means every key present was applied. An earlier exception
            // returns an empty string instead, though settings applied before the failure stay in
            // effect.
            JSONObject statusObj = new JSONObject();
            statusObj.put("status", 1);
            result = statusObj.toString();

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取状态高度
     */
    private String getStatusHeight() {
        String result = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", 1);
            int statusBarHeight = 0;
            int titleBarHeight = 0;
            // Below KitKat both heights stay 0, so the page receives zeros. The status bar height
            // comes from DeviceUtils and the title bar height from the common_title_bar_height
            // dimension; both are reported in pixels and in dp, along with the display density.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 沉浸式状态模式
                statusBarHeight = DeviceUtils
                        .getStatusBarHeight(KGCommonApplication
                                .getContext());
                titleBarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height);
            }
            obj.put("statusBarHeight", statusBarHeight);
            obj.put("titleBarHeight", titleBarHeight);
            obj.put("dpStatusBarHeight", DeviceUtils.pxToDp(KGCommonApplication
                    .getContext(), statusBarHeight));
            obj.put("dpTitleBarHeight", DeviceUtils.pxToDp(KGCommonApplication
                    .getContext(), titleBarHeight));
            obj.put("dp", KGCommonApplication
                    .getContext().getResources().getDisplayMetrics().density);
            result = obj.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 关闭当前Web页面
     */
    private String closeWebView() {
        // With a delegate the fragment finishes itself; otherwise the hosting activity is
        // finished. Without a fragment nothing happens, and the reply is always empty.
        if (delegateFragment != null) {
            if (delegateFragment.getDelegate() != null) {
                delegateFragment.finish();
            } else {
                delegateFragment.getActivity().finish();
            }
        }
        return "";
    }

    /**
     * Callbacks for the job started in startDownload. Progress goes straight to the page, errors
     * report failure, onStop does nothing, and completion moves the file work off the callback
     * thread onto BackgroundExecutor.
     */
    private class ApkDownloadListener implements ApkSoDownloader.DownloadCallback {

        @Override
        public void onStart(String url) {
            // Sends progress '0' again; startDownload already sent it when it scheduled the job.
            onDownloadBegin();
        }

        @Override
        public void onProgress(String currentSize, int progress) {
            if (LogUtils.isDebug())
                LogUtils.debug("KugouChangWebLogic", "notifyDownloadProgress " + progress);
            onDownloadProgress(progress);
        }


        @Override
        public void onComplete(final String oldPath, final String newPath) {
            if (LogUtils.isDebug())
                LogUtils.debug("KugouChangWebLogic", "onStateChanged success");
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    onCompleteEvent(oldPath, newPath);
                }
            });
        }


        @Override
        public void onStop(String url) {

        }

        @Override
        public void onError(String currentSize, int error) {
            if (LogUtils.isDebug())
                LogUtils.debug("KugouChangWebLogic", "onStateChanged failed");
            // Every download error, whatever its code, is reported as a failure through
            // mJsDownloadFailFn.
            onDownloadCompleted(true);
        }

    }

    /**
     * The downloaded file's size is read before copying and saved with the copied path; getApkFile
     * later requires the copy to have exactly this size. The folder is created if missing and an
     * older copy is deleted. A failed copy or any exception reports failure. On success the
     * preferences are saved before onDownloadCompleted installs, and the downloaded original is
     * deleted afterwards.
     */
    private void onCompleteEvent(String oldPath, String newPath) {
        try {
            File dest = new File(newPath);
            long size = dest.length();
            String newKtvApkPath = KTV_APK_FOLDER + dest.getName();
            File newKtvApkFileFolder = new StoragePathFile(KTV_APK_FOLDER);
            if (!newKtvApkFileFolder.exists() || !newKtvApkFileFolder.isDirectory()) {
                newKtvApkFileFolder.mkdirs();
            }
            if (FileUtils.exists(newKtvApkPath)) {
                FileUtils.deleteFile(newKtvApkPath);
            }
            if (!FileUtils.copyFile(newPath, newKtvApkPath)) {
                onDownloadCompleted(true);
                return;
            }
            if (new StoragePathFile(newKtvApkPath).exists()) {
                saveApkFileInfo(newKtvApkPath, size);
                onDownloadCompleted(false);
                if (dest.exists()) {
                    dest.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
            onDownloadCompleted(true);
        }
    }


    /**
     * The keys include mApkPackageName, so each package has its own saved path and size;
     * getApkFile reads them back.
     */
    public void saveApkFileInfo(String path, long size) {
        KtvLogPreference.getInstance().putString("ktv_app_apk_path_" + mApkPackageName, path);
        KtvLogPreference.getInstance().putLong("ktv_app_apk_size_" + mApkPackageName, size);
    }

    /**
     * 下载开始
     */
    private void onDownloadBegin() {
        // Progress is quoted, so the page function receives '0' as a string, not a number.
        if (!TextUtils.isEmpty(mJsDownloadProgressFn)) {
            mWebCallback.loadUrl("javascript:" + mJsDownloadProgressFn + "('0')");
        }
    }

    /**
     * 下载进度
     */
    private void onDownloadProgress(int progress) {
        if (!TextUtils.isEmpty(mJsDownloadProgressFn)) {
            // Example: progress 42 loads javascript:fn('42'), where fn is the stored progress
            // function name.
            mWebCallback.loadUrl("javascript:" + mJsDownloadProgressFn + "('" + progress + "')");
        }
    }

    /**
     * 下载结束
     */
    private void onDownloadCompleted(boolean isfailed) {
        // Failure calls the fail function only when one is stored. Success sends progress 100,
        // shows a toast, registers the install receiver and opens the installer, in that order, so
        // the receiver is in place before installation starts.
        if (isfailed) {
            if (!TextUtils.isEmpty(mJsDownloadFailFn)) {
                mWebCallback.loadUrl("javascript:" + mJsDownloadFailFn + "()");
            }
        } else {
            //下载成功 刷新进度100 并弹出安装界面
            onDownloadProgress(100);
            ToastUtils.showLong(mContext, "下载完成");
            initReceiver();
            installKtvApp();
        }

    }

    /**
     * 查询当前apk的下载任务
     */
    private KGDownloadingInfo getDownloadingInfo() {
        // No stored URL means there is no job to look for. The key is rebuilt exactly as
        // startDownload's job was created, wrapped in an app-package FileHolder, and only the
        // first matching entry is used.
        if (TextUtils.isEmpty(mApkDownloadUrl)) {
            return null;
        }
        ApkSoDownloader.getInstance();
        String jobKey = ApkSoDownloader.buildKey(1010, ApkSoDownloader.getFileNameNoExt(mApkDownloadUrl));
        List<KGDownloadingInfo> infos = MVCacheHelper.getDownloadingInfos(new FileHolder(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getType(),
                FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getPrefix() + "_" + jobKey));
        if (CollectionUtils.isNotEmpty(infos)) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * Created lazily once and then reused. ACTION_PACKAGE_ADDED data is a package: URI whose first
     * 8 characters are the scheme and colon, so substring(8) yields the package name; a data
     * string of 8 characters or fewer is ignored.
     */
    private void registerReceiver() {
        if (mOnSuccessReceiver == null) {
            mOnSuccessReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        String dataString = intent.getDataString();
                        if (dataString != null && dataString.length() > 8) {
                            String packagename = dataString.substring(8); // 获取包名
                            // Other packages are ignored and the receiver stays registered. On the
                            // matching package it unregisters itself, clears the flag so a later
                            // install can register again, and calls the install-complete function.
                            if (packagename.equals(mApkPackageName)) { // 接收到安装成功且是指定应用安装后
                                // 通知前端
                                if (LogUtils.isDebug()) {
                                    LogUtils.info("Ktv App install success");
                                }
                                IntentBroadcaster.unregisterReceiver(this);
                                isRegisteredReceiver = false;
                                if (!TextUtils.isEmpty(mJsInstallCompleteFn)) {
                                    mWebCallback.loadUrl("javascript:"
                                            + mJsInstallCompleteFn + "()");
                                }
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * 判断当前页面是否为直播间或舞房
     */
    private boolean isInLiveRoom(AbsFrameworkFragment fragment) {
        // A fragment counts as a live room if it is either of the two live-room fragment classes
        // or carries the given page id.
        if (fragment instanceof LiveRoomContainerFragment ||
                fragment instanceof LiveRoomFragment ||
                PageIdHelper.getPageId(fragment) == 252139057) { //舞房的开关用的是这个pageId
            return true;
        }
        return false;
    }

    /**
     * 短链接服务
     */
    private void getShortLinkRequest(final ShareContent shareContent, final int item) {
        // On success with status 1 the share URL is replaced by the short link. Any other status,
        // a null result, or onError (which calls onSuccess with null) keeps the original URL, so
        // sharing still goes ahead.
        GetUrlShortLinkProtocol protocol = new GetUrlShortLinkProtocol(KGCommonApplication.getContext());
        protocol.shortenUrl(shareContent.getWebpageUrl(), new GetUrlShortLinkProtocol.ShortLinkCallback() {
            @Override
            public void onSuccess(ShortLinkData result) {
                if (result != null && result.getStatus() == 1) {
                    shareContent.setWebpageUrl(result.getData());
                }
                if (delegateFragment != null && delegateFragment.getActivity() != null) {
                    final Activity currentActivity = delegateFragment.getActivity();
                    // item 7 copies the link to the clipboard and shows a toast. Every other item
                    // opens ShareChannelDialog for that item, with both result listeners and the
                    // page key as initiator. Nothing happens if the fragment or its activity is
                    // gone by then.
                    if (item == 7) {
                        ClipboardManager cm = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData douge = ClipData.newPlainText("douge", shareContent.getWebpageUrl());
                        if (cm != null) {
                            com.lannefen.qmethod.pandoraex.c.d_2.a(cm, douge);
                        }
                        ToastUtils.show(currentActivity, "复制链接成功");
                    } else {
                        final ShareChannelDialog shareDialog = new ShareChannelDialog(currentActivity, item);
                        shareDialog.setShareContent(shareContent);
                        shareDialog.setShareCallback(mDefaultShareUilListener);
                        shareDialog.setWxShareCallback(wxShareCallback);
                        shareDialog.showShare(currentActivity, Initiator.fromPageKey(delegateFragment.getPageKey()));
                    }
                }
            }

            @Override
            public void onError(String error, ProtocolError errorType) {
                onSuccess(null);
            }
        });
    }

    /**
     * Shared failure path for the WeChat bind: it always shows a toast, and it sends the page
     * status 0 when a callback exists.
     */
    private void onBindFail() {
        ToastUtils.show(KGCommonApplication.getContext(), "绑定失败，请稍后重试");
        if (mWebCallback != null) {
            mWebCallback.loadUrl("javascript:ktvBindWX({\"status\":0})");
        }
    }

    /**
     * EventBus delivers this on the main thread. It builds {status, money, msg}, with status 1 for
     * success and 0 otherwise, and passes it to KgWebMobileCall.rechargeGameStatus.
     */
    public void onEventMainThread(WithdrawCashEvent event) {
        if (event == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", event.success ? 1 : 0);
            obj.put("money", event.amount);
            obj.put("msg", event.msg);
            mWebCallback.loadUrl("javascript:KgWebMobileCall.rechargeGameStatus(" + obj.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the event code as ktvSignIn's status; CMD_TO_SIGN posts code 1, and that event
     * reaches this handler as well.
     */
    public void onEventMainThread(NoticeCodeEvent event) {
        if (event == null) {
            return;
        }
        if (mWebCallback != null) {
            mWebCallback.loadUrl("javascript:ktvSignIn({\"status\":" + event.code + "})");
        }
    }

    /**
     * Any non-null event reports ktvWatchAD status 1; the entity's contents are not read.
     */
    public void onEventMainThread(KtvPlaceholderEntity entity) {
        if (entity == null) {
            return;
        }
        if (mWebCallback != null) {
            mWebCallback.loadUrl("javascript:ktvWatchAD({\"status\":1})");
        }
    }

    /**
     * With no network it only shows a toast. Otherwise the login launcher runs the callback after
     * login, and the callback reports userStatus with code 201 and {"type":"login"}.
     */
    private void gotoLogin() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, R.string.comm_no_network);
            return;
        }
        LoginLauncher.runAfterLogin(mContext, "KugouChangWebLogic.gotoLogin", new Runnable() {
            @Override
            public void run() {
                String status = getLoginStatus(1);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," + status + ")");

            }
        });
    }

    /**
     * 0 maps to logout and 1 to login, and any other code gives {"type":""}. An empty string is
     * returned only if building the JSON throws.
     */
    public String getLoginStatus(int code) {
        String status = "";
        switch (code) {
            case 0:
                status = "logout";
                break;
            case 1:
                status = "login";
                break;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", status);
            status = jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
        return status;
    }

    /**
     * Returns an empty map for null input, and a map with no entries when pageType is missing.
     * pageType is cast to String, which works because JsonObject2HashMap stores scalars as
     * strings; subPageId defaults to "0". Type-specific keys need params to be present: types 2006
     * and 2015 then copy subPageId instead of reading params, and types 2003 and 2004 add nothing.
     */
    private Map trance2JsonEntranceMap(Map map) {
        if (map == null) {
            return new HashMap();
        }
        Map<String, Object> mapInfo = new HashMap<String, Object>();
        String pageType = "0";
        String pageId = "0";
        if (map.containsKey("pageType")) {
            pageType = (String) map.get("pageType");
            mapInfo.put("kanchangid", pageType);
        } else {
            return mapInfo;
        }
        if (map.containsKey("subPageId")) {
            pageId = (String) map.get("subPageId");
            mapInfo.put("subPageId", pageId);
        }

        if (map.containsKey("params")) {
            // params is cast to Map, so a non-object params value throws ClassCastException; the
            // CMD_JUMP_PAGE case catches and logs it, and no jump happens. An unknown pageType
            // keeps only kanchangid and any subPageId.
            Map params = (Map) map.get("params");
            if (TextUtils.equals(pageType, "2001")) { //作品页
                mapInfo.put("kanchangparams", params.get("opusId"));
            } else if (TextUtils.equals(pageType, "2002")) { //用户页
                mapInfo.put("kanchangparams", params.get("uid"));
            } else if (TextUtils.equals(pageType, "2003")) {
            } else if (TextUtils.equals(pageType, "2004")) {

            } else if (TextUtils.equals(pageType, "2005")) {
                mapInfo.put("kanchangparams", params.get("themeId"));
            } else if (TextUtils.equals(pageType, "2006")) {
                mapInfo.put("kanchangziid", pageId); //二级id
            } else if (TextUtils.equals(pageType, "2007")) { //歌手
                mapInfo.put("kanchangparams", params.get("singerId"));
                mapInfo.put("singerid", params.get("singerId"));
                mapInfo.put("singername", params.get("singerName"));
            } else if (TextUtils.equals(pageType, "2008")) { //歌曲
                mapInfo.put("kanchangparams", params.get("songId"));
                mapInfo.put("opusId", params.get("opusId"));
                mapInfo.put("isChorus", params.get("isChorus"));
                mapInfo.put("channelId", params.get("channelId")); //渠道id
                mapInfo.put("channelText", params.get("channelText")); //渠道文案
                mapInfo.put("shareAdsContext", params.get("shareAdsContext"));
            } else if (TextUtils.equals(pageType, "2013")) {
                mapInfo.put("kanchangparams", params.get("playerId"));
            } else if (TextUtils.equals(pageType, "2015")) {
                mapInfo.put("kanchangziid", pageId); //二级id
            } else if (TextUtils.equals(pageType, "2020")) { //H5跳转直播间
                mapInfo.put("kanchangparams", params.get("roomid"));
                mapInfo.put("roomid", params.get("roomid"));
                mapInfo.put("anchorid", params.get("anchorid"));
            } else if (TextUtils.equals(pageType, "2021")) {
                // Only type 2021 checks params for null and requires sendPlayerId; without it, no
                // clue-card keys are added.
                if (params != null && params.get("sendPlayerId") != null) {
                    mapInfo.put("sendPlayerId", params.get("sendPlayerId"));
                    mapInfo.put("clueCardId", params.get("clueCardId"));
                    mapInfo.put("clueCardWarehouseId", params.get("clueCardWarehouseId"));
                }
            } else if (TextUtils.equals(pageType, "2022")) {
                mapInfo.put("playerId", params.get("playerId"));
                mapInfo.put("opusId", params.get("opusId"));
                mapInfo.put("canvassPlayerId", params.get("canvassPlayerId"));
                mapInfo.put("activityId", params.get("activityId"));
            } else if (TextUtils.equals(pageType, "2023")) {
                mapInfo.put("id", params.get("id"));
                mapInfo.put("activityId", params.get("activityId"));
            } else if (TextUtils.equals(pageType, "2024")) {
                mapInfo.put("title", params.get("title"));
                mapInfo.put("section", params.get("section"));
                mapInfo.put("activityId", params.get("activityId"));
            } else if (TextUtils.equals(pageType, "2012")) {
                mapInfo.put("songId", params.get("songId"));
            } else if (TextUtils.equals(pageType, "2018")) {
                mapInfo.put("kanchangparams", params.get("playerId"));
                mapInfo.put("authorHead", params.get("authorHead"));
                mapInfo.put("authorName", params.get("authorName"));
                mapInfo.put("sex", params.get("sex"));
            } else if (TextUtils.equals(pageType, "2026")) { //tab切换
                mapInfo.put("tabIndex", params.get("tabIndex"));
            } else if (TextUtils.equals(pageType, "2034")) {
                mapInfo.put("invitePlayerId", params.get("invitePlayerId"));
            } else if (TextUtils.equals(pageType, "2033")) {
                mapInfo.put("jumpType", params.get("jumpType"));
                mapInfo.put("singerId", params.get("singerId"));
                mapInfo.put("channelId", params.get("channelId"));
            } else if (TextUtils.equals(pageType, "2037") ||
                    TextUtils.equals(pageType, "2045")) {
                mapInfo.put("roomId", params.get("roomId"));
                mapInfo.put("userid", params.get("userid"));
                mapInfo.put("username", params.get("username"));
                mapInfo.put("userpic", params.get("userpic"));
                mapInfo.put("mic_type", params.get("mic_type"));
            }
        }
        return mapInfo;
    }

    /**
     * Builds a map from the JSON object recursively. Nested objects become nested maps and
     * booleans become "true" or "false". Numbers and JSONObject.NULL become their toString text,
     * so 5 becomes "5" and NULL becomes "null", while strings are kept as they are. A key that
     * fails to read is logged and skipped.
     */
    public static Map JsonObject2HashMap(JSONObject jsonObject) {
        Map<String, Object> valueMap = new HashMap<String, Object>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            try {
                String key = (String) it.next();
                if (jsonObject.get(key) instanceof JSONObject) {
                    valueMap.put(key, JsonObject2HashMap((JSONObject) jsonObject.get(key)));
                } else if (jsonObject.get(key) instanceof JSONArray) {
                    JsonArray2HashMap((JSONArray) jsonObject.get(key));
                } else {
                    Object value = jsonObject.get(key);
                    if (value instanceof Boolean) {
                        valueMap.put(key, ((Boolean) value).toString());
                    } else if (!(value instanceof String)) {
                        valueMap.put(key, value.toString());
                    } else {
                        valueMap.put(key, (String) value);
                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return valueMap;
    }

    public static void JsonArray2HashMap(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (jsonArray.get(i) instanceof JSONObject) {
                    JsonObject2HashMap((JSONObject) jsonArray.get(i));
                } else if (jsonArray.get(i) instanceof JSONArray) {
                    JsonArray2HashMap((JSONArray) jsonArray.get(i));
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * type and msg are required: getInt and getString throw when either is absent, and the
     * exception is only logged. type 1 shows a short toast; any other type shows a confirm dialog
     * whose button just dismisses it.
     */
    private void showHtmlMessage(JSONObject jsonObj) {
        try {
            int type = jsonObj.getInt("type");
            if (type == 1) {
                ToastUtils.makeText(mContext, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                DialogHelper.showConfirmDialog(mContext, jsonObj.getString("msg"), "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The server flag is passed through as ktvSafeCheck's status. Unparsable results and request
     * failures both send status 0 and show a network-error toast.
     */
    private void checkRiskBeforeCash() {
        new DfidProtocol(mContext).requestDfid(new DfidProtocol.DfidCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int flag = object.optInt("flag", 0);
                    if (mWebCallback != null) {
                        mWebCallback.loadUrl("javascript:ktvSafeCheck({\"status\":" + flag + "})");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mWebCallback != null) {
                        mWebCallback.loadUrl("javascript:ktvSafeCheck({\"status\":0})");
                    }
                    ToastUtils.showLong(mContext, "网络异常，请重试。");
                }
            }

            @Override
            public void onFailure(int failCode, String errorMessage, ProtocolError error) {
                if (mWebCallback != null) {
                    mWebCallback.loadUrl("javascript:ktvSafeCheck({\"status\":0})");
                }
                ToastUtils.showLong(mContext, "网络异常，请重试。");
            }
        });
    }

    /**
     * 提现
     */
    private void dougeGoldCoinWithdraw(long coin, int money) {
        // The server's flag is forwarded to ktvCashOut as the status, and flag 0 also shows a
        // failure toast. On request failure the page gets status 0, and the server message is
        // shown only if the fragment's activity still exists.
        CashOutProtocol mCashOutProtocol = new CashOutProtocol(KGCommonApplication.getContext());
        mCashOutProtocol.withdrawGold(coin, money, new CashOutProtocol.CashOutCallback() {
            @Override
            public void onWithdrawSuccess(int flag) {
                if (mWebCallback != null) {
                    mWebCallback.loadUrl("javascript:ktvCashOut({\"status\":" + flag + "})");
                }
                if (flag == 0) {
                    ToastUtils.showLong(mContext, "提现失败");
                }
            }

            @Override
            public void onWithdrawFailure(String message, ProtocolError error) {
                if (mWebCallback != null) {
                    mWebCallback.loadUrl("javascript:ktvCashOut({\"status\":0})");
                }
                if (delegateFragment != null && delegateFragment.getActivity() != null) {
                    ToastUtils.showLong(delegateFragment.getActivity(), message);
                }
            }
        });
    }

    /**
     * 领取成就币奖励
     */
    private void getKingPkAchievementCoins(String jsonStr) { // h5需要taskId来判断某个按钮的状态
        // Logged-out users get ktvLvAward status 0 at once, with no request; taskId defaults to 0.
        if (GlobalUser.getUserId() <= 0) {
            if (mWebCallback != null) {
                mWebCallback.loadUrl("javascript:ktvLvAward({\"status\":0})");
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            final int taskId = jsonObject.optInt("taskId");
            TaskTokenRequest request = new TaskTokenRequest(KGCommonApplication.getContext());
            request.requestTaskToken(taskId, new TaskTokenRequest.TaskTokenCallback() {
                @Override
                public void onSuccess(String result) {
                    // A reward toast appears only with positive coins and a non-empty title, but
                    // status 1 with the taskId is sent after any successful request, even when the
                    // result does not parse.
                    try {
                        JSONObject object = new JSONObject(result);
                        int coins = object.optInt("coins", 0);
                        String title = object.optString("title", "");
                        if (coins > 0 && !TextUtils.isEmpty(title)) {
                            ToastUtils.showMessage(KGCommonApplication.getContext(), title, "+" + coins);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mWebCallback != null) {
                        mWebCallback.loadUrl("javascript:ktvLvAward({\"status\":1,\"taskId\": " + taskId + "})");
                    }
                }

                @Override
                public void onFailure(int failCode, String errorMessage, ProtocolError error) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(KGCommonApplication.getContext(), errorMessage);
                    }
                    if (mWebCallback != null) {
                        mWebCallback.loadUrl("javascript:ktvLvAward({\"status\":0})");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报抖币任务
     *
     * @param tips    弹窗文案
     * @param taskId  抖币任务ID
     * @param takerId 目标用户id
     */
    private void reportDougeCoinTask(String tips, final int taskId, final long takerId) {
        // Logged-out users get ktvTaskAward status 0 without any request being sent.
        if (GlobalUser.getUserId() <= 0) { // 检查用户是否登录
            if (mWebCallback != null) {
                mWebCallback.loadUrl("javascript:ktvTaskAward({\"status\":0})");
            }
            return;
        }
        // The callbacks report the taskId they receive, which shadows the method's own taskId
        // parameter.
        KingPkCoinHelper.requestCoinTaskWithCallback(takerId, tips, taskId, new KingPkCoinHelper.CoinTaskCallback() {

            @Override
            public void onSuccess(String result, int taskId) {
                if (mWebCallback != null) {
                    mWebCallback.loadUrl("javascript:ktvTaskAward(" + getDougeCoinTaskStatus(true, taskId, 0, null) + ")");
                }
            }

            @Override
            public void onFailure(int taskId, int errorCode, String msg) {
                if (mWebCallback != null) {
                    mWebCallback.loadUrl("javascript:ktvTaskAward(" + getDougeCoinTaskStatus(false, taskId, errorCode, msg) + ")");
                }
            }
        });
    }

    /**
     * 给前端返回的JSON对象
     */
    private String getDougeCoinTaskStatus(boolean success, int taskId, int errorCode, String msg) {
        // Example failure: taskId 3, errorCode 2 and an empty msg give
        // {"status":0,"taskId":3,"errorCode":2}; errorMsg appears only for a non-empty message.
        // Success sends errorCode 0.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", success ? 1 : 0);
            jsonObject.put("taskId", taskId);
            jsonObject.put("errorCode", errorCode);
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("errorMsg", msg);
            }
            return jsonObject.toString();
        } catch (JSONException exception) {
            LogUtils.error(exception);
            return "{\"status\":0}";
        }
    }

    /**
     * 服务端抽奖结果
     *
     * @param event
     */
    public void onEventMainThread(ScoreTextEvent event) {
        // Code 0 answers a give request through ktvTenDrawGiving, and code 1 answers a draw
        // through ktvTenDrawLottery, which also adds event.text as data; other codes are ignored.
        // In both, status is 1 only when extra is 0, and extra is also sent as errorCode.
        if (event.code == 0) {//赠送
            int status = (!(event.extra == 0)) ? 0 : 1;
            HashMap<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("errorCode", event.extra);
            params.put("errorMsg", event.message);
            String refundListInfo = JsonUtils.toJson(params);
            mWebCallback.loadUrl("javascript:ktvTenDrawGiving(" + refundListInfo + ")");

        } else if (event.code == 1) {//抽奖
            int status = (!(event.extra == 0)) ? 0 : 1;
            HashMap<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("data", event.text);
            params.put("errorCode", event.extra);
            params.put("errorMsg", event.message);
            String refundListInfo = JsonUtils.toJson(params);
            mWebCallback.loadUrl("javascript:ktvTenDrawLottery(" + refundListInfo + ")");
        }
    }

    /**
     * 邀请好友入口
     *
     * @param strJson
     */
    private void inviteFriendEntry(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            // code is read as an int, so a non-numeric or absent code becomes 0 and is still sent.
            // On success the raw server result is embedded as data; on failure the page gets
            // status 0 with the message.
            int inviteCode = jsonObject.optInt("code");
            jsonObject.optString("name");
            RedeemCodeProtocol protocol = new RedeemCodeProtocol(KGCommonApplication.getContext());
            protocol.redeemCode(inviteCode, new RedeemCodeProtocol.Callback2() {
                @Override
                public void onSuccess(String result) {
                    if (mWebCallback != null) {
                        mWebCallback.loadUrl("javascript:ktvInviteCode({\"status\":1,\"msg\": \"\",data:" + result + "})");
                    }
                }

                @Override
                public void onFailure(int failCode, String errorMessage, ProtocolError error) {
                    if (mWebCallback != null) {
                        // 错误信息转义后再拼入脚本
                        mWebCallback.loadUrl("javascript:ktvInviteCode({\"status\":0,\"msg\": " + JSONObject.quote(errorMessage) + "})");
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
