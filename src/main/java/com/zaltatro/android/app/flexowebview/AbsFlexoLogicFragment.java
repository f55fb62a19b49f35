/*
 * Answers a hosted web page's bridge calls by building JSON strings and by opening native pages.
 * The JSON covers app and user info, overseas info, network status and the last sensor readings.
 * Native pages are opened from numeric tab codes or from URLs handed to FlexoWebNavigator. A
 * receiver registered in onCreate and unregistered in onDestroy turns purchase and payment
 * broadcasts into a recharge callback pushed into the page as a javascript: URL, and turns login
 * broadcasts into a real-name flag. Every page load goes through loadUrl, which may divert the URL
 * to a mini app, updates the page id and then defers the actual WebView load through postToUi.
 * Page lifecycle events reach a FlexoLogicHelper only after initStatusHelper has created one.
 */
package com.zaltatro.android.app.flexowebview;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.zaltatro.android.ad.AdJumper;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.NearbyUtils;
import com.zaltatro.android.app.deeplink.DeepLinkHelper;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackKugouInfo;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.scan.activity.ScanTypeFragment;
import com.zaltatro.android.useraccount.IdentityAuthFragment;
import com.zaltatro.android.useraccount.info.UserAccountUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.useraccount.utils.GrowthUtils;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FanxingEntryUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebHelper;
import com.zaltatro.framework.musicfees.VipPageLauncher;
import com.zaltatro.framework.musicfees.config.AreaConfig;
import com.zaltatro.framework.tasksys.TaskSystem;
import com.zaltatro.fanxing.enterproxy.Source;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web 逻辑Fragment，对JsInterface接口回调处理
 */
public abstract class AbsFlexoLogicFragment extends AbsBaseFlexoWebFragment implements SensorEventListener {
    /**
     * Used both as the log tag and as the message prefix for the debug line in
     * callRechargeSuccess.
     */
    private String logTag = "AbsFlexoLogicFragment";

    /**
     * Only VipStatusReceiver sets this, on a login broadcast that carries a non-empty token;
     * nothing in this class resets it to false.
     */
    private boolean realNameVerified;

    private float mBeta;//陀螺仪 values[1]，绕Y轴的角速度
    private float mGamma;//陀螺仪 values[0]，绕X轴的角速度
    private float mAlpha;//陀螺仪 values[2]，绕Z轴的角速度
    private float mGravityX;//X轴上的加速度数值，单位：米每二次方秒
    private float mGravityY;//Y轴上的加速度数值，单位：米每二次方秒
    private float mGravityZ;//Z轴上的加速度数值，单位：米每二次方秒

    private boolean isSupportGyorscope;//是否支持陀螺仪
    private boolean isSupportAccelerometer;//是否支持加速度

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private VipStatusReceiver mReceiver;

    /**
     * Stays null until initStatusHelper runs; until then every lifecycle forward below is skipped.
     */
    private FlexoLogicHelper flexoLogicHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister at the end of onDestroy.
        initBroadcastReceiver();
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadcastReceiver() {
        mReceiver = new VipStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.action.buy_vip_success");
        filter.addAction("kugoudouge.com.kugou.android.action.user_pay_finished");
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        IntentBroadcaster.registerReceiver(mReceiver, filter);
    }


    /**
     * Maps each action to an effect: a VIP purchase calls callRechargeSuccess(false), a finished
     * payment calls callRechargeSuccess(true), and a login success may set realNameVerified.
     */
    class VipStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("kugoudouge.com.kugou.android.action.buy_vip_success".equals(action)) {
                callRechargeSuccess(false);
            } else if ("kugoudouge.com.kugou.android.action.user_pay_finished".equals(action)) {
                callRechargeSuccess(true);
            } else if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                String token = intent.getStringExtra("key_real_name_verity_token");
                // A missing or empty token leaves the flag as it was; it does not clear an earlier
                // true.
                if (!TextUtils.isEmpty(token)) {
                    realNameVerified = true;
                }
            }
        }

    }

    @Override
    public String getKugouInfo() {
        // Delegates to the static builder so that pages outside this fragment get the same info.
        return buildKugouInfo(getContext(), getSourcePath());
    }

    /** 页面外的网页（弹窗里的网页）也用这份应用信息 */
    static String buildKugouInfo(Context context, String sourcePath) {
        FeedBackKugouInfo kgInfo = new FeedBackKugouInfo();
        // Only status and version are read back from kgInfo below; the JSON's platform field is
        // the literal "android", not the platform value set on kgInfo.
        kgInfo.setStatus(1);
        kgInfo.setVersion(String.valueOf(DeviceUtils.getVersionCode(context)));
        kgInfo.setPlatform(DeviceUtils.getPlatform(context));
        String kugouStr = "";
        try {
            JSONObject object = new JSONObject();
            object.put("status", kgInfo.getStatus());
            object.put("version", kgInfo.getVersion());
            object.put("platform", "android");
            object.put("", AreaConfig.isOverseaArea() ? 1 : 0);//0不是区域1是区域
            object.put("", sourcePath);
            //功能模块
            JSONObject jobject = new JSONObject();
            //是否支持标题栏隐藏
            jobject.put("is_support_hide_titlebar", 1);
            //是否支持酷狗阅读音乐vip(听书专用)
            jobject.put("is_support_lbook_vip", 1);
            //是否支持设置个性化壁纸
            jobject.put("set_pic_version", 1);
            //是否海外版本    1是	 2 不是
            jobject.put("is_overseas", 2);
            //是否支持联通支付
            jobject.put("is_unionpay", 1);
            //是否开启任务系统
            jobject.put("is_openTask", TaskSystem.getInstance().isTaskOpen() ? 1 : 0);
            // 功能版本
            jobject.put("fun_version", 2);
            // Written as 1 when the growth icon is enabled and as 0 otherwise.
            jobject.put("open_growth_icon", !GrowthUtils.isGrowthIconEnabled()?0:1);
            //有关用户信息
            UserAccountUtil.appendUserInfo(jobject);
            object.put("function_module", jobject);
            // Reached only when every put above succeeds; any exception leaves kugouStr as "", so
            // the page never gets partial JSON.
            kugouStr = object.toString();
        } catch (Exception e) {

        }
        return kugouStr;
    }

    @Override
    public String getOverseas() {
        return buildOverseas();
    }

    /**
     * Wraps the overseas info, parsed as a JSON object, under the key "overseas"; if parsing
     * fails, the error is logged and "{}" is returned.
     */
    static String buildOverseas() {
        JSONObject overseasObj = new JSONObject();
        try {
            overseasObj.put("overseas", new JSONObject(UserEnvironment.getOverseasInfo()));
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        return overseasObj.toString();
    }

    @Override
    public String getSystemInfo() {
        return UserAccountUtil.getSystemInfo(getContext());
    }

    /**
     * 打开酷狗内部页面，tab 对应各个页面
     */
    @Override
    public void openInnerTab(String innerTabCode) {
        // Null or empty input returns before any parsing.
        if (TextUtils.isEmpty(innerTabCode)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(innerTabCode);
            String tab = object.getString("tab");
            // A tab that is missing or not an integer throws; the catch at the end logs it and
            // nothing opens.
            int innertab = Integer.parseInt(tab);

            // Defaults to true; only cases 35 and 37 pass it on, as extra_key_finish_send_event.
            boolean isReload = object.optBoolean("isBackReload", true);
            // Null when params is absent; only case 23 reads it.
            JSONObject param = object.optJSONObject("params");
            // Codes without a case, such as 18, fall to default and do nothing.
            switch (innertab) {
                case 15:// 流量连连看
                    NavigationMoreUtils.startMonthlyTrafficActivity(getContext());
                    break;
                case 16:// 口令红包
                    NavigationMoreUtils.openPasswordRedPacket(this);
                    break;
                case 17:// 扫码界面
                    startActivity(new Intent(getContext(), ScanTypeFragment.class));
                    break;
                case 19:// 优惠券
                    NavigationMoreUtils.openCouponCenter(this, "", getSourcePath());
                    break;
                case 21: //贵族
                    NavigationMoreUtils.openNoble(getContext());
                    break;
                case 22: //充值中心
                    NavigationUtils.openChargeDefault(this);
                    break;
                case 23: //独立模式会员中心
                    // The params object is serialized and passed to openNavigationTab, which opens
                    // the member center.
                    openNavigationTab(param.toString());
                    break;
                case 25: //酷狗卡已领取券列表页(线下券兑换入口)
                    NavigationMoreUtils.openReceivedCoupons(this);
                    break;
                case 26: //开通会员页（CSS控制）
                    NavigationMoreUtils.openVipPage(getContext());
                    break;
                case 27: // 附近的人
                    NearbyUtils.openNearby(getContext());
                    break;
                case 28: //猜点歌
                    NavigationUtils.startWishSongsFragment(this);
                    break;
                case 29: // 独立模式页面
                    NavigationMoreUtils.openIndependentMode(getContext());
                    break;
                case 30: // 独立vip首页
                    VipPageLauncher.open(getActivity(), 1, 2);
                    break;
                case 31: //创建酷群
                    NavigationUtils.openKuqunCreate("");
                    break;
                case 32: // 收银台
                    NavigationUtils.openChargeEntry(this, null, -1);
                    break;
                case 33: // 直播业务
                    // The page's webCallListener is wrapped so that the live flow can report back
                    // through it.
                    FlexoWebNavigator.openLive(getActivity(), new FlexoWebNavigator.WebCallWrapper(webCallListener));
                    break;
                case 35:
                    Intent intent = new Intent(getContext(), SetOrBindPhoneActivity.class);
                    intent.putExtra("is_jump_once", true);
                    intent.putExtra("extra_key_finish_send_event", isReload);
                    intent.putExtra("is_from", "is_from_supercall");
                    startActivity(intent);
                    break;
                case 37:
                    Bundle bundle = new Bundle();
                    // Tells the identity-auth page not to load existing auth info.
                    bundle.putBoolean("extra_key_load_auth_info", false);
                    bundle.putBoolean("extra_key_finish_send_event", isReload);
                    FragmentLauncher.startFragment(IdentityAuthFragment.class, bundle);
                    break;
                case 38:
                    NavigationUtils.checkNetworkAvailable(getContext());
                    break;
                case 39:
                    // Both number and validateTo stay null unless the JSON has a non-empty number.
                    // serviceId defaults to "1". validateTo is assigned only for serviceId "1",
                    // "2" or "3". For example, {"tab":"39"} calls startRingtoneWithService(null,
                    // null).
                    String number = null;
                    String serviceId = "1";
                    String validateTo = null;
                    if (object.has("number")) {
                        number = object.getString("number");
                        if (!TextUtils.isEmpty(number)) {
                            if (object.has("serviceId")) {
                                serviceId = object.optString("serviceId", "1");
                            }
                            if ("1".equals(serviceId)) {
                                validateTo = "";
                            } else if ("2".equals(serviceId)) {
                                validateTo = "";
                            } else if ("3".equals(serviceId)) {
                                validateTo = "";
                            }
                        }
                    }
                    NavigationUtils.startRingtoneWithService(validateTo, number);
                    break;
                case 40: // 酷狗铃声
                    NavigationUtils.startRingtoneFromHtml5();
                    break;
                case 43://听书
                    // Cases 43, 46 and 47 defer their navigation through postToUi instead of
                    // running it inside this call.
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            NavigationUtils.openListenBook(AbsFlexoLogicFragment.this, "", false);
                        }
                    });
                    break;
                case 44: // 听书VIP
                    NavigationUtils.openListenBookVip(this, false);
                    break;
                case 46://广告跳转 创意秀
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            AdJumper.jump(AbsFlexoLogicFragment.this, 3);
                        }
                    });
                    break;
                case 47://广告跳转 影视会员界面
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            AdJumper.jump(AbsFlexoLogicFragment.this, 1);
                        }
                    });
                    break;
                case 50: // 听书首页
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("flag_new_instance", true);
                    break;
                case 51:// 娱乐任务跳转至“漫游间”
                    FanxingEntryUtils.enter(getContext(), Source.FX_SYS_TASK_RANDOM_ENTRY_ROOM);
                    break;
                default:
                    break;
            }
        } catch (Exception jex) {
            LogUtils.error(jex);
        }
    }

    @Override
    public String getNetStatusByWeb() {
        return buildNetStatus(getContext());
    }

    /**
     * Returns JSON like {"status":"2"}; a JSONException is logged and yields "".
     */
    static String buildNetStatus(Context context) {
        JSONObject object = new JSONObject();
        String statusStr = "";
        try {
            object.put("status", getNetStatus(context));
            statusStr = object.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return statusStr;
    }

    /**
     * 当前网络的状态
     */
    private static String getNetStatus(Context context) {
        String statusStr = "";
        int status = DeviceUtils.getNetworkTypeCode(context);
        switch (status) {
            case 2:
                statusStr = "1";
                break;
            case 3:
                statusStr = "3";
                break;
            case 4:
                statusStr = "2";
                break;
            case 0:
                statusStr = "4";
                break;
            default:
                statusStr = "0";
                break;
        }
        return statusStr;
    }

    @Override
    public void openUrlByInner(String url) {
        FlexoWebNavigator.openUrlByInner(this, url);
    }

    @Override
    public void openUrlInActivity(String url) {
        FlexoWebNavigator.openUrlInActivity(getActivity(), url);
    }

    @Override
    public void openUrlByOuter(String url) {
        FlexoWebNavigator.openUrlByOuter(getContext(), url);
    }

    @Override
    public void openUrlInNewWeb(String url) {
        FlexoWebNavigator.openUrlInNewWeb(getContext(), url);
    }

    @Override
    public void openUrlBySystem(String url) {
        FlexoWebNavigator.openUrlBySystem(getContext(), url);
    }

    @Override
    public void handleContent(String content) {
        FlexoWebNavigator.handleContent(getActivity(), content);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            mGamma = event.values[0];
            mBeta = event.values[1];
            mAlpha = event.values[2];

        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravityX = event.values[0];
            mGravityY = event.values[1];
            mGravityZ = event.values[2];
        }

    }

    /**
     * 通知web应用当前用户是否进入或退出了页面，进入传1退出传0
     */
    public String inOrQuitTheWebView(int is) {
        // Delegates to FlexoWebNavigator; onDestroy passes 0 to report that the page was left.
        return FlexoWebNavigator.buildPageStatus(is);
    }

    @Override
    public String getAccelerometerInfo() {
        JSONObject object = new JSONObject();
        String resultStr = "";
        try {
            // status and isSupport both mirror the support flag, as 1 or 0.
            if (isSupportAccelerometer) {
                object.put("status", 1);
                object.put("isSupport", 1);
            } else {
                object.put("status", 0);
                object.put("isSupport", 0);
            }
            //加速度
            object.put("", mGravityX);
            object.put("", mGravityY);
            object.put("", mGravityZ);
            resultStr = object.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        return resultStr;
    }

    @Override
    public String getGyroscopInfo() {
        JSONObject object = new JSONObject();
        String resultStr = "";
        try {
            // The readings are added whatever the flag says. With the flag set, the result looks
            // like {"status":1,"isSupport":1,"gamma":…,"beta":…,"alpha":…}.
            if (isSupportGyorscope) {
                object.put("status", 1);
                object.put("isSupport", 1);
            } else {
                object.put("status", 0);
                object.put("isSupport", 0);
            }

            //陀螺仪
            object.put("gamma", mGamma);
            object.put("beta", mBeta);
            object.put("alpha", mAlpha);
            resultStr = object.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return resultStr;
    }

    @Override
    public void openFlexoPage(String url) {
        FlexoWebNavigator.openFlexoPage(getActivity(), false, url);
    }

    @Override
    public void openFlexoPopup(String url) {
        FlexoWebNavigator.openFlexoPopup(getActivity(), false, url);
    }

    /**
     * 订阅逻辑
     */
    @Override
    public void subscribe(AbsBaseActivity baseActivity, String from, Initiator initiator, String pageSource, FeeCallback callBack) {
        // Passes this fragment along as the last argument of the navigator's subscribe.
        FlexoWebNavigator.subscribe(baseActivity, from, initiator, pageSource, callBack, this);
    }

    @Override
    public void startUserDefinedPage(DelegateFragment delegateFragment, String userDefinedType) {
        FlexoWebNavigator.startUserDefinedPage(delegateFragment, null, userDefinedType);
    }

    @Override
    public void startUserDefinedDialog(DelegateFragment delegateFragment, String userDefinedType) {
        FlexoWebNavigator.startUserDefinedDialog(delegateFragment, null, userDefinedType);
    }

    @Override
    public void startUserDefinedFlow(DelegateFragment delegateFragment, String userDefinedType) {
        FlexoWebNavigator.startUserDefinedFlow(delegateFragment, null, userDefinedType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The exit notice is sent after super.onDestroy and goes through loadUrl, so it is dropped
        // if webView is null by then.
        super.onDestroy();
        //通知web应用当前用户是否进入和离开酷狗应用
        loadUrl(buildJsUrl("javascript:KgWebMobileCall.pageStatus(" +
                "204," + inOrQuitTheWebView(0) + ")"));

        // Unregisters the receiver that initBroadcastReceiver registered in onCreate.
        IntentBroadcaster.unregisterReceiver(mReceiver);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void loadUrl(final String url) {
        if (!TextUtils.isEmpty(url) && webView != null) {
            if (MiniAppLinkUtils.shouldOpenMiniApp(this, url, true)) {
                return;
            }
            //切换pageId
            Integer pageId = com.zaltatro.common.base.page.PageIdMapper.getInstance().getPageId(url);
            if (pageId != null) {
                updatePageId(pageId);
            }

            postToUi(new Runnable() {
                @Override
                public void run() {
                    // The interface removal and the optional injection run before webView.loadUrl,
                    // inside the deferred task.
                    WebHelper.removeJavascriptInterface(webView);
                    try {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("FeeInterceptWebFragment", url);
                        }
                        if(url.contains("")) {
                            WebViewJsInjector.getInstance().inject(webView, getApplicationContext());
                        }
                        webView.loadUrl(url);
                    } catch (NullPointerException e) {
                        if (LogUtils.isDebug) {
                            LogUtils.error(Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }
    }


    protected boolean isRealNameVerified() {
        return realNameVerified;
    }

    /**
     * 回调给前端status相关数据
     *
     * @param isRenew false表示续费 true表示充值
     */
    protected void callRechargeSuccess(boolean isRenew) {
        JSONObject jSONObject = new JSONObject();
        String resultStr = "";
        try {
            jSONObject.put("status", 1);
            jSONObject.put("renewType", 1); //1表示酷狗
            if (isRenew) {
                jSONObject.put("rechargeType", 2);//2表示充值
            } else {
                jSONObject.put("rechargeType", 1);//1表示续费
            }

            resultStr = jSONObject.toString();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        loadUrl(buildJsUrl("javascript:KgWebMobileCall.rechargeStatus(" + resultStr + ")"));
        if (LogUtils.isDebug) {
            LogUtils.debug(logTag, logTag + " callRechargeSuccessed!, resultStr@" + resultStr);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Only the back key is handled here. If back is disabled, the key is consumed with no
        // action. A deep-link entry returns to its source. Otherwise the title bar's back listener
        // runs; if it throws, the error is logged and the key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBackEnabled()) {
                return true;
            }
            if (DeepLinkHelper.isEnabled() && DeepLinkHelper.getInstance().isFromDeepLink(this)) {
                DeepLinkHelper.getInstance().backToSource(getActivity());
                return true;
            }
            try {
                getTitleDelegate().getBackClickListener().onBackClick(getView());
                return true;
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openNavigationTab(String param) {
        // Null or empty params do nothing; otherwise the member center opens with the params
        // string.
        if (param != null && !TextUtils.isEmpty(param)) {
            NavigationMoreUtils.openMemberCenter(getContext(), "", param);
        }
    }

    @Override
    public void onFragmentPause() {
        // The base class handles the pause first, and the helper is notified after it.
        super.onFragmentPause();
        if (flexoLogicHelper != null) {
            flexoLogicHelper.onFragmentPause();
        }
    }

    @Override
    public void updateLogicStatus(String url) {
        // Does nothing while the helper is null.
        if (flexoLogicHelper != null) {
            flexoLogicHelper.updateStatus(url);
        }
    }

    @Override
    protected void onPageLoadStart(String url) {
        // The base class runs first, and the helper then gets this fragment and the URL.
        super.onPageLoadStart(url);
        if (flexoLogicHelper != null) {
            flexoLogicHelper.onPageLoadStart(this, url);
        }
    }

    @Override
    protected void onPageLoadFinish(String url) {
        super.onPageLoadFinish(url);
        if (flexoLogicHelper != null) {
            flexoLogicHelper.onPageLoadFinish();
        }
    }

    public void initStatusHelper() {
        // Each call replaces any existing helper with a fresh one. Lifecycle events that arrive
        // before the first call are not forwarded.
        flexoLogicHelper = new FlexoLogicHelper();

    }

    /**
     * An anonymous listener that overrides nothing. Case 33 of openInnerTab wraps it, and because
     * it is protected, subclasses can assign their own.
     */
    protected FlexoWebNavigator.WebCallListener webCallListener = new FlexoWebNavigator.WebCallListener() {
    };

}
