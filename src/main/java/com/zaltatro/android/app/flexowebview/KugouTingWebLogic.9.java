package com.zaltatro.android.app.flexowebview;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.ConfigKeys;
import com.zaltatro.android.app.eq.comment.entity.upload.UploadResult;
import com.zaltatro.android.app.event.MoreDialogEvent;
import com.zaltatro.android.app.flexowebview.component.WebComponent;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackChianNetFreeInfo;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackWoFreeInfo;
import com.zaltatro.android.app.flexowebview.event.MoreDialogFragmentEvent;
import com.zaltatro.android.app.flexowebview.loader.UrlLoader;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.upload.UploadHelper;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploadHelper;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.app.userfeedback.FeedBackFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.business.chinanet.entity.ChinaNetStatusEntity;
import com.zaltatro.common.business.telecom.TelecomFlowInfo;
import com.zaltatro.common.business.telecom.TelecomFlowManager;
import com.zaltatro.common.business.unicom.UnicomFlowInfo;
import com.zaltatro.common.business.unicom.UnicomFlowManager;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.business.unicom.entity.UnicomStatusEntity;
import com.zaltatro.common.business.unicom.util.ChinaNetFlowUtil;
import com.zaltatro.common.business.unicom.util.DualSimManager;
import com.zaltatro.common.business.unicom.util.SimUtils;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.FileStorageUtils;
import com.zaltatro.common.jsbridge.JsBridgeListener;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.useraccount.utils.Base64Utils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.wallet.protocol.cache.GetMyWalletCacheProtocol;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.sim.ImsiInfo;
import com.zaltatro.framework.database.CountDao;
import com.zaltatro.framework.lifecycle.android.FragmentEvent;
import com.zaltatro.framework.musicfees.vip.VipPageCloseEvent;
import com.zaltatro.framework.netmusic.helper.NetMusicHelper;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Bridge between the web page and the app. Each method either turns app state into a JSON string
 * for the page or acts on JSON sent by the page. An empty string means there is nothing to report.
 */
public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener,
        PageVisibilityListener, JsBridgeListener, NetMusicHelper.Callback {
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    /**
     * Callback names from the page are spliced into a javascript: URL, so only dotted identifier
     * paths are accepted. "KgWebMobileCall.kgUploadREC" matches, while "f()" or "a;b" do not.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private Context mContext;
    private DelegateFragment mDelegateFragment;
    private String lastUrl;
    public boolean autoResume = false;
    private long lastClickTime;

    private boolean isLoading;
    private boolean pendingFlag;
    private boolean isHandled;
    private MediaMetadataRetriever metadataRetriever;
    private PlaybackCallback serviceHelper;
    private PlayerCallback player;
    private WebComponent webComponent;
    private FragmentStateListener delegateListener;
    private VideoUploadHelper uploadHelper;

    private UrlLoader.Callback loadUrlCallback = new UrlLoader.Callback() {
        @Override
        public void loadUrl(String url) {
            // URLs are dropped while mWebCallback is null.
            if (mWebCallback != null) {
                mWebCallback.loadUrl(url);
            }
        }
    };
    private HashMap<Integer, Integer> idCounts = new HashMap();

    /**
     * 解析js请求，type为2时回传页面参数中的视频数据，其余类型做1秒防重复点击
     */
    private String handleRequest(String targetJson) {
        // lastUrl is cleared first, so malformed JSON leaves it empty with type 0 and the request
        // ends at the empty-callback check.
        lastUrl = "";
        int type = 0;
        try {
            JSONObject oneObj = new JSONObject(targetJson);
            lastUrl = oneObj.optString("cb");
            oneObj.optString("url");
            type = oneObj.optInt("type");
        } catch (Exception e) {
            type = 0;
        }

        // Type 2 skips this 1-second debounce but still stamps lastClickTime below, so it restarts
        // the window for other types. A rejected request does not update the stamp: with clicks at
        // 0 ms and 500 ms only the first is accepted, and a click at 1000 ms is accepted again.
        // With Math.abs, a clock moved back by a second or more does not block requests.
        if (type != 2 && Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return "";
        }
        lastClickTime = System.currentTimeMillis();

        if (type == 1) {
            return "";
        } else if (type == 2) {
            // isLoading is set on the first type 2 request and nothing here clears it, so the
            // video data goes to the page at most once. The arguments must be non-null here,
            // unlike in getPageInitData.
            if (!isLoading) {
                isLoading = true;
                Bundle args = mDelegateFragment.getArguments();
                callVideoListCallback(args.getString("data_video"));
            }
            return "";
        }
        if (TextUtils.isEmpty(lastUrl))
            return "";

        Intent intent = new Intent();
        // The result returns through the host activity with request code 9, which its result
        // handling has to match.
        mDelegateFragment.getActivity().startActivityForResult(intent, 9);
        return "";
    }

    private String getFeedbackInfo() {
        String objJson = "";
        try {
            JSONObject obj = new JSONObject(FeedBackFragment.getFeedbackParams());
            objJson = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug(TAG, "getFeedbackInfo: " + objJson);
        }
        return objJson;
    }

    private String getSuccessStatus() {
        String json = "";
        try {
            json = new JSONObject().put("status", 1).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void handleShareResult(final String json) {
        // Runs on the UI thread because it finishes fragments or the activity.
        mDelegateFragment.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bundle bundle = new Bundle();
                boolean isGotoSong = false;
                boolean isTransition = true;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // Once json is present, a missing "animated" means no animation. "{}"
                        // closes without a transition, while null or "" keeps the default true.
                        isTransition = object.optInt("animated") == 1;
                        isGotoSong = object.optInt("isShareToFriend", 0) == 1;

                        bundle.putBoolean("goto_share_song", isGotoSong);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // During player ads a share-to-friend result leaves the page open and only shows a
                // toast.
                if (isGotoSong && PlaybackServiceUtil.isPlayingAd()) {
                    // 播放器广告时间不支持单曲分享
                    mDelegateFragment.showToast("广告时间，暂不支持本次操作");
                    return;
                }
                ViewPagerFrameworkDelegate viewPagerFrameworkDelegate = mDelegateFragment.getDelegate();
                // Without a framework delegate, the whole host activity is finished instead of the
                // fragment.
                if (viewPagerFrameworkDelegate != null) {
                    viewPagerFrameworkDelegate.finishFragment(isTransition, bundle);
                } else if (mDelegateFragment.getActivity() != null) {
                    mDelegateFragment.getActivity().finish();
                }
            }
        });
    }

    private String getWrapperInfo() {
        return getCurrentPlayStatus();
    }

    private String getTextInfo() {
        String result = "";
        // The result is empty when the fragment is not a KGFelxoWebFragment or its text is empty.
        if (mDelegateFragment instanceof KGFelxoWebFragment) {
            String text = ((KGFelxoWebFragment) mDelegateFragment).getPageText();
            if(!TextUtils.isEmpty(text)){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text",text);
                    result = jsonObject.toString();
                }catch (Exception e){
                }
            }
        }
        return result;
    }

    private String getPageInitData() {
        Bundle bundle = mDelegateFragment.getArguments();
        // Returns "" without arguments or without the page_init_data key. A key mapped to null
        // still returns null.
        if (null == bundle || !bundle.containsKey("page_init_data")) return "";
        return bundle.getString("page_init_data");
    }

    /**
     * 返回天猫、淘宝、京东、拼多多是否已安装，已安装为1，否则为0
     */
    private String getShoppingAppsInstalled() {
        String tmall = "com.tmall.wireless";
        String taobao = "com.taobao.taobao";
        String jd = "com.jingdong.app.mall";
        String pdd = "com.xunmeng.pinduoduo";
        List<PackageInfo> packages = null;
        packages = com.lannefen.qmethod.pandoraex.c.h.a(mContext.getPackageManager(), 8256);
        JSONObject jsonObject = new JSONObject();
        try {
            // All four keys start at 0, so the page always gets the full object, even when the
            // package list is null.
            jsonObject.put("tmall", 0);
            jsonObject.put("taobao", 0);
            jsonObject.put("jd", 0);
            jsonObject.put("pdd", 0);
            if (packages != null) {
                for (PackageInfo packageInfo : packages) {
                    // A package name can match at most one key, so the else-if chain is enough.
                    if (tmall.equals(packageInfo.packageName)) {
                        jsonObject.put("tmall", 1);
                    } else if (taobao.equals(packageInfo.packageName)) {
                        jsonObject.put("taobao", 1);
                    }else if (jd.equals(packageInfo.packageName)) {
                        jsonObject.put("jd", 1);
                    }else if (pdd.equals(packageInfo.packageName)) {
                        jsonObject.put("pdd", 1);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
        return jsonObject.toString();
    }

    private void postShowEvent() {
        EventBus.getDefault().post(new MoreDialogFragmentEvent());
    }

    private void notifyPageShown() {
        // Only a SafeHandler callback is notified. The cast is kept in a final local for the
        // UI-thread runnable.
        if (mWebCallback instanceof SafeHandler) {
            final SafeHandler tempHandler = (SafeHandler) mWebCallback;
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tempHandler.onPageShown();
                }
            });
        }
    }

    private String getStatusBarInfo() {
        String statusInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            int statusBarHeight = 0;
            int titleBarHeight = 0;
            // Below API 19 both heights stay 0, and so do their dp values. "dp" is the screen
            // density, e.g. 3.0 on a 480 dpi screen. Any exception returns "" rather than a
            // partial object.
            if (Build.VERSION.SDK_INT >= 19) {
                statusBarHeight = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext()); // 获取状态栏高度
                titleBarHeight = mContext.getResources().getDimensionPixelOffset(com.zaltatro.android.R.dimen.common_title_bar_height);
            }

            jsonObject.put("statusBarHeight", statusBarHeight);
            jsonObject.put("titleBarHeight", titleBarHeight);
            jsonObject.put("dpStatusBarHeight", DeviceUtils.pxToDp(KGCommonApplication.getContext(),statusBarHeight));
            jsonObject.put("dpTitleBarHeight", DeviceUtils.pxToDp(KGCommonApplication.getContext(),titleBarHeight));
            jsonObject.put("dp", KGCommonApplication.getContext().getResources().getDisplayMetrics().density);
            statusInfo = jsonObject.toString();
        } catch (Exception e) {
        }
        return statusInfo;
    }

    private void postStateEvent() {
        EventBus.getDefault().post(new MoreDialogEvent(true));
    }

    private void uploadRecording() {
        mDelegateFragment.enableRxLifeDelegate();
        // Always uploads the same fixed file, temp.mp4 in kugouHaoImagesDir.
        File f = new File(StoragePaths.kugouHaoImagesDir, "temp.mp4");
        rx.Observable.just(f).subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return upload((File) o);
                    }

                    public UploadResult upload(File file) {
                        try {
                            return (new UploadHelper()).upload(file, "mobileprotected");
                        } catch (Exception e) {
                            LogUtils.printException(e);
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .a(mDelegateFragment.bindUntilEvent(FragmentEvent.STOP))
                .subscribe(new rx.Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors report status "0" with an empty url.
                        callbackWithStatus("KgWebMobileCall.kgUploadREC", "0", "");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((UploadResult) o);
                    }

                    public void handleResult(UploadResult j) {
                        callbackWithStatus("KgWebMobileCall.kgUploadREC", j.isSuccess() ? "1" : "0", j.url);
                    }
                });
    }

    /**
     * fun is not checked against JS_FUNCTION_NAME, so it has to be a fixed name like the one
     * uploadRecording passes. A null data drops the "url" key, because org.json's put removes the
     * mapping for null, and the page receives {"status":"0"}.
     */
    private void callbackWithStatus(String fun, String status, String data) {
        JSONObject so = new JSONObject();
        try {
            so.put("status", status);
            so.put("url", data);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
        mWebCallback.loadUrl("javascript:" + fun + "(" + so.toString() + ")");
    }

    public void handleCloseType(String data) {
        FragmentActivity activity = mDelegateFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
        // The activity is finished before data is parsed, so empty or bad data still closes the
        // page and only skips the event.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.optInt("type", 0);
            if (LogUtils.DEBUG) {
                LogUtils.trace("dev1-log", "json:" + data + "type:" + type);
            }
            if (type == 1) {
                // Only type 1 posts an event, and it carries the host activity's hashCode.
                EventBus.getDefault().post(new VipPageCloseEvent(4, mDelegateFragment.getActivity().hashCode()));
            }
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
    }

    private void finishFeedbackFragment() {
        if (mDelegateFragment != null && mDelegateFragment.isAlive()) {
            mDelegateFragment.getActivity().finish();
        }
    }

    private void finishPage() {
        if (mDelegateFragment == null) return;
        // Inside MediaActivity only this fragment is removed, without animation. Any other host
        // activity is finished whole.
        if (mDelegateFragment.getActivity() instanceof MediaActivity) {
            mDelegateFragment.finishWithoutAnimation();
        } else {
            mDelegateFragment.getActivity().finish();
        }
    }

    private void handleFinishType(String data) {
        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            type = jsonObject.optInt("type");
            jsonObject.optInt("isError", 0);
        } catch (JSONException e) {
            // 解析失败时按默认方式关闭
        }

        // Unparsable data leaves type at 0. Like any type other than 1, 2 or 5, it ends in
        // finishFeedbackFragment, which does nothing once the fragment is no longer alive. Type 5
        // closes first and then posts the event.
        if (type == 1) {
            mDelegateFragment.finishWithoutAnimation();
        } else if (type == 2) {
            finishPage();
        } else if (type == 5) {
            finishPage();
            EventBus.getDefault().post(new VipPageCloseEvent(1, -1, true));
        } else {
            finishFeedbackFragment();
        }
    }

    private String getSearchKey() {
        Bundle bundle = mDelegateFragment.getArguments();
        JSONObject jsonObject = new JSONObject();
        // Returns "" without arguments. A missing keyName drops that key and a missing
        // searchNumber reads as 0, giving {"searchNumber":0}.
        if (bundle != null) {
            try {
                jsonObject.put("keyName", bundle.getString("keyName"));
                jsonObject.put("searchNumber", bundle.getInt("searchNumber"));
                return jsonObject.toString();
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
        } else {
            return "";
        }
        return "";
    }

    private void openHistory(){
        mDelegateFragment.getArguments().putBoolean("key_identifier_append_title", false);
    }

    private String getWalletBalanceInfo() {
        /**
         * status: 已登录1 未登录-1
         * coin: 未登录coin为0
         * error：错误提示
         */
        try {
            // "error" is always "". Any exception yields "" instead of JSON.
            boolean isLogin = UserEnvironment.isLoggedIn();
            JSONObject jsonObject = new JSONObject();
            if (isLogin) {
                GetMyWalletCacheProtocol myWalletCacheProtocol = new GetMyWalletCacheProtocol();
                myWalletCacheProtocol.request(mContext);
            }

            jsonObject.put("status", isLogin ?  1 : -1);
            jsonObject.put("coin", isLogin ? UserEnvironment.getCoinBalance() : 0);
            jsonObject.put("error","");
            return jsonObject.toString();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return "";
    }

    private void openChatWithUser(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            final long userId = jsonObject.optLong("user_id", 0);
            final String userPic = jsonObject.optString("user_pic", "");
            // A missing or non-positive user_id does nothing. A logged-out user with
            // CountDao.getCount(-1) at 0 or below goes through KuqunJoinHelper first, and the chat
            // opens only from its completion callback.
            if (userId > 0) {
                if (!UserEnvironment.isLoggedIn() && CountDao.getCount(-1) <= 0) {
                    new KuqunJoinHelper().join(mContext, new KuqunJoinHelper.JoinCallback() {
                        @Override
                        public void onComplete() {
                            startChat(userId, userPic);
                        }
                    });
                } else {
                    startChat(userId, userPic);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startChat(long userId, String userPic) {
        // 私聊
        ChatDependInfo chatInfo = new ChatDependInfo(null, userPic, userId, 14);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_depend_info", chatInfo);
        mDelegateFragment.startFragment(ChatFragment.class, bundle);
    }

    /**
     * 准备沃免流数据
     */
    public String woFreeInfo() {
        FeedBackWoFreeInfo woFreeInfo = new FeedBackWoFreeInfo();

        String currentSimNo = UnicomFlowInfo.getInstance().getCurrentSimNo();
        // When the stored SIM number differs from the current one, the token is cleared and the
        // current number stored, so a token kept for another SIM number is not sent below.
        if (!TextUtils.isEmpty(UnicomFlowInfo.getInstance().getSimNo())) {
            if (!currentSimNo.equals(UnicomFlowInfo.getInstance().getSimNo())) {
                UnicomFlowInfo.getInstance().setToken("");
                UnicomFlowInfo.getInstance().setSimNo(currentSimNo);
            }
        }
        UnicomFlowInfo unicomInfo = UnicomFlowInfo.getInstance();
        UnicomFlowManager unicomUpdateInfo = UnicomFlowManager.getInstance();
        long currentTime = unicomUpdateInfo.getCurrentTime();
        // Above network type 2 the timed update runs only when UnicomManager.isAvailable().
        // Otherwise the untimed overload always runs.
        if (DeviceUtils.getNetType(mContext) > 2) {
            if (UnicomManager.isAvailable()) {
                unicomUpdateInfo.updateFlow(currentTime, unicomInfo);
            }
        } else {
            unicomUpdateInfo.updateFlow(unicomInfo);
        }
        // The time is stored after the update, and day and month are read after it, so they
        // reflect this refresh.
        unicomInfo.setTime(currentTime);
        long nDate = unicomInfo.getDay();
        long nMonth = unicomInfo.getMonth();
        woFreeInfo.phoneNum = UnicomFlowInfo.getInstance().getPhoneNum();
        woFreeInfo.simno = currentSimNo;
        woFreeInfo.token = UnicomFlowInfo.getInstance().getToken();
        woFreeInfo.status = UnicomFlowInfo.getInstance().getStatus();
        woFreeInfo.day = nDate;
        woFreeInfo.month = nMonth;
        woFreeInfo.unitry3days = ConfigManager.getInstance().getConfig(ConfigKeys.UNICOM_TRY_THREE_DAYS);
        woFreeInfo.oldunitry3days = ConfigManager.getInstance().getConfig(ConfigKeys.OLD_UNICOM_TRY_THREE_DAYS);

        // Telecom fields are filled only when telecom is enabled. Otherwise they keep
        // FeedBackWoFreeInfo's defaults.
        if (UserEnvironment.isTelecomEnabled()) {
            TelecomFlowInfo chinaTelecomInfo = TelecomFlowInfo.getInstance();
            TelecomFlowManager telecomManager = new TelecomFlowManager();
            if (DeviceUtils.getNetType(mContext) > 2) {
                telecomManager.updateFlow(currentTime, chinaTelecomInfo);
            } else {
                telecomManager.updateFlow(chinaTelecomInfo);
            }
            chinaTelecomInfo.setTime(currentTime);
            woFreeInfo.c = chinaTelecomInfo.getDay();
            woFreeInfo.d = chinaTelecomInfo.getMonth();
            woFreeInfo.a = chinaTelecomInfo.getOrderNo();
            woFreeInfo.b = chinaTelecomInfo.getOrderDate();
            woFreeInfo.e = chinaTelecomInfo.getState();
        }

        String resultString = woFreeInfo.toJSONString();
        if (LogUtils.DEBUG) {
            LogUtils.trace("dev1-imsi","resultString:" + resultString);
        }
        if (LogUtils.DEBUG) {
            LogUtils.trace("kingcard_log", "h5：" + resultString);
        }
        return resultString;
    }

    /**
     * 沃免流回调数据处理
     */
    public String openWoFree(String jsonString) {
        if (LogUtils.DEBUG) {
            LogUtils.trace("kingcard_log", "收到回调jsonString:" + jsonString);
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("dev2-unicom-dialog", "收到回调jsonString:" + jsonString);
        }

        // Always returns null. The status is saved under the current SIM number, not a number from
        // the payload, and the order number and date are copied only for status 8.
        FeedBackWoFreeInfo woFreeInfo = FeedBackWoFreeInfo.fromJsonString(jsonString);
        UnicomFlowInfo.getInstance().setToken(woFreeInfo.token);
        UnicomStatusEntity entity = new UnicomStatusEntity();
        entity.setCode("000000");
        entity.setStatus(woFreeInfo.status);
        entity.setPhoneNum(woFreeInfo.phoneNum);
        if (woFreeInfo.status == 8) {
            entity.setOrderNo(woFreeInfo.a);
            entity.setOrderDate(woFreeInfo.b);
        }
        UnicomManager.saveStatus(UnicomFlowInfo.getInstance().getCurrentSimNo(), entity);
        // The dialog trace fires only when from is "from_dialog" and status is 1.
        if (!TextUtils.isEmpty(woFreeInfo.from) && "from_dialog".equals(woFreeInfo.from)) {
            if (woFreeInfo.status == 1) {
                BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.WO_FREE_FROM_DIALOG));
            }
        }
        return null;
    }

    /**
     * 电信免流回调数据处理
     */
    public String openChinaNetFree(String jsonString) {
        // Unlike openWoFree, the status is saved under the SIM number sent by the page, with code
        // "1". Always returns null.
        FeedBackChianNetFreeInfo cInfo = FeedBackChianNetFreeInfo.fromJsonString(jsonString);
        ChinaNetStatusEntity chinanetInfo = new ChinaNetStatusEntity();
        chinanetInfo.setCode("1");
        chinanetInfo.setStatus(cInfo.status);
        chinanetInfo.setPhoneNum(cInfo.phoneNum);
        ChinaNetFlowUtil.saveStatus(cInfo.simno, chinanetInfo, true);
        return null;
    }

    public String getDualSimInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            ImsiInfo imsiInfo = DualSimManager.getInstance(KGApplication.getContext()).getImsiInfo();
            // An exception stops filling midway, so a null ImsiInfo returns "{}".
            jsonObject.put("imsi0", getSimType(imsiInfo.getImsi0()));
            jsonObject.put("imsi1", getSimType(imsiInfo.getImsi1()));
            jsonObject.put("curActive", getSimType(SimUtils.getActiveImsi(imsiInfo)));
            if (LogUtils.DEBUG) {
                LogUtils.trace("dev1-log", "getDualSimInfo:imsi" + imsiInfo.toString());
            }
        } catch(Exception e) {

        }
        return jsonObject.toString();
    }

    /**
     * js调用此方法保存图片
     * @param data 图片数据json数据：{'imageData':"",'callback':""}
     */
    private void saveImage(String data) {
        int status = 1;
        String callback = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imageData = jsonObject.optString("imageData");
            callback = jsonObject.optString("callback");
            // Strips a data-URL prefix, so "data:image/png;base64,AAAA" leaves "AAAA" (8 is the
            // length of ";base64,"). Input without the marker is decoded as is.
            int startIndex = imageData.indexOf(";base64,");
            if (startIndex >= 0) {
                imageData = imageData.substring(startIndex + 8, imageData.length());
            }
            byte[] fileData = Base64Utils.decode(imageData);
            // The name always ends in .jpg whatever the decoded format. Two saves in the same
            // millisecond get the same path.
            String fileName = "web_" + System.currentTimeMillis() + ".jpg";
            String filePath = FileStorageUtils.getCachePath(KGApplication.getContext(), Environment.DIRECTORY_PICTURES) + File.separator + fileName;
            boolean result = FileUtils.writeToFile(fileData, filePath);
            File desFile = new File(filePath);
            // Success needs both the write result and the file on disk, and only then is the image
            // added to the gallery.
            if (result && desFile.exists()) {
                FileStorageUtils.insertImageToGallery(KGApplication.getContext(), filePath, fileName);
                status = 1;
            } else {
                status = 0;
            }
        } catch(Exception e) {
            LogUtils.printException(e);
            status = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status == 0 ? 0 : 1);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }

        // callback stays null if data is not valid JSON and is "" if the key is missing. Either
        // way callJs drops the reply.
        callJs(callback, jsonObject.toString());
    }

    private void callJs(String function, String bean) {
        // A null, empty or non-matching name drops the call silently, and the page gets no reply.
        if (function == null || !JS_FUNCTION_NAME.matcher(function).matches()) {
            return;
        }
        mWebCallback.loadUrl("javascript:" + function + "(" + bean + ")");
    }

    public String getSimType(String simNO) {
        // Codes are "1" unicom, "2" mobile, "3" telecom and "0" for none. Checks run in this
        // order, so a number matching several gets the first.
        if (SimUtils.isUnicom(simNO)) {
            return "1";
        } else if (SimUtils.isTelecom(simNO)) {
            return "3";
        } else if (SimUtils.isMobile(simNO)) {
            return "2";
        } else {
            return "0";
        }
    }

}
