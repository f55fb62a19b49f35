package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListPanel;
import com.zaltatro.android.app.flexowebview.dispatch.UrlLoadDispatcher;
import com.zaltatro.android.app.flexowebview.helper.ExtraInfoHelper;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploadHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.ugc.wusing.WusingHelper;
import com.zaltatro.android.ugc.wusing.WusingResponser;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.callback.WebLogicCallback;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.listener.EventManager;
import com.zaltatro.common.listener.IKGFlexoWebEvent;
import com.zaltatro.common.listener.impl.KGFlexoWebEvent;
import com.zaltatro.common.player.callback.PlayerCallback;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.account.AccountCallback;
import com.zaltatro.common.useraccount.app.account.AccountHelper;
import com.zaltatro.common.useraccount.app.account.AccountListener;
import com.zaltatro.common.useraccount.app.login.LoginListener;
import com.zaltatro.common.useraccount.pay.PayResultHelper;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.netmusic.protocol.NetMusicProtocol;
import com.zaltatro.framework.service.callback.ServiceCallback;
import java.util.HashMap;
import java.util.Stack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Web bridge logic for a hosted page. It relays app events to the page by loading javascript: URLs
 * on mWebCallback, and receives progress, visibility and protocol callbacks.
 */
public class KugouTingWebLogic extends BaseWebInterface
        implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, WebLogicCallback,
        NetMusicProtocol.Callback {

    private static Stack<String> mGoBackStack;
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    public static String KEY_MV_CACHE_PATH = "mv_cache_path";
    public static String KEY_MV_PLAY_TIME = "mv_play_time";
    public int currentType = -1;
    public String initialUrl;
    public boolean autoResume = false;
    protected boolean isEqOpen = false;
    private Context mContext;
    private Activity hostActivity;
    private PlayerCallback player;
    private JsBridge jsBridge;
    private String mPhotoPath;
    private long mPicSize;
    private boolean isRegistered;
    private int mSwingAccuracy;
    private boolean recorded = false;
    private long lastClickTime;
    private boolean pendingFlag;
    private BroadcastReceiver receiver;
    private Listener bridge;
    private String callbackName;
    private boolean isLoading;
    private boolean canSwipe;
    LoginListener mLoginListener;
    int requestCode;
    protected int mode = -3;
    private QueueListPanel queueListPanel;
    private DelegateFragment mDelegateFragment;
    private String mPhotoFlag = "";
    private boolean mUpdateVipInfo;
    private boolean hasLoaded = false;
    private boolean finishedFlag = false;
    private EventManager eventManager;
    private IKGFlexoWebEvent mIKGFlexoWebEvent;
    private WusingHelper wusingHelper = null;
    private ProgressCallback absFlexoLogic = null;
    private FragmentListDelegate.BackClickListener mOnBackClickCallback =
            new FragmentListDelegate.BackClickListener() {
                @Override
                public void onBackClick(View backButton) {
                    // Back first returns to the last URL pushed on the go-back stack. A null stack
                    // is treated the same as an empty one.
                    Stack<String> goBackStack = getGoBackStack();
                    if (goBackStack != null && goBackStack.size() > 0) {
                        String pop = goBackStack.pop();
                        mWebCallback.loadUrl(pop);
                        if (LogUtils.isDebugEnabled) {
                            LogUtils.logMessage("devnav log " + "分类读取网址：" + pop);
                        }
                    } else {
                        // When there is no history left, a page hosted in MediaActivity closes
                        // only its fragment. Any other host activity is finished as a whole.
                        FragmentActivity activity = mDelegateFragment.getActivity();
                        if (activity instanceof MediaActivity) {
                            mDelegateFragment.finish();
                        } else {
                            activity.finish();
                        }
                    }
                }
            };
    private BackClickListener backHandler;
    private UrlLoadDispatcher.Callback loadUrlCallback = new UrlLoadDispatcher.Callback() {
        @Override
        public void onLoadUrl(String url) {
            // Dispatched URLs are dropped while there is no web callback to load them.
            if (mWebCallback != null) {
                mWebCallback.loadUrl(url);
            }
        }
    };
    private FragmentListDelegate.BackClickListener backClickCallback;
    private AccountCallback accountCallback;
    private AccountListener accountListener;
    private AccountHelper accountHelper;
    private boolean mPayListenerEnabled;
    boolean resumeFlag = false;
    boolean loadFlag = false;
    private HashMap<Integer, Integer> countMap = new HashMap<>();
    private VideoUploadHelper uploadHelper;
    private String wxPrepayIds = "";
    // Forwards login, playback, payment and face-verification broadcasts to the page's JS callbacks.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                String loginStatus = getLoginStatus(1);
                String real_verity_token = intent.getStringExtra("key_real_name_verity_token");
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," +
                        "" + loginStatus + ")");
                // The token goes through toJsArgument, so a missing token reaches the page as the
                // literal null rather than the text "null".
                mWebCallback.loadUrl("javascript:KgWebMobileCall.loginHandlerStatus(1," +
                        "" + toJsArgument(real_verity_token) + ")");
            } else if ("kugoudouge.com.kugou.android.login_faild".equals(action)) {
                String real_verity_token = intent.getStringExtra("key_real_name_verity_token");
                // The try count defaults to 0 when the extra is absent. A broadcast without it
                // never triggers the cut-off below.
                int curTryNum = intent.getIntExtra("key_real_name_verity_num", 0);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.loginHandlerStatus(0," +
                        "" + toJsArgument(real_verity_token) + ")");
                // From the tenth failed attempt on, the page closes, a toast is shown, and
                // "real_name_verify_cancel" is broadcast. The page still gets the failure status
                // first.
                if (curTryNum >= 10) {
                    finishPage();
                    ToastUtils.show(mContext, "\u8bf7\u6c42\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    IntentBroadcaster.send(new Intent("real_name_verify_cancel"));
                }
            } else if (("kugoudouge.com" + ".kugou.android.user_logout")
                    .equals(action)) {
                String loginStatus = getLoginStatus(0);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," +
                        "" + loginStatus + ")");
            } else if (("kugoudouge" + ".com.zaltatro.android.net_mode_changed_action")
                    .equals(action)) {
                mWebCallback.getNetStatusByWeb();
            } else if ((RegBaseFragment.ACTION_REGISTER_SUCCESS)
                    .equals(action)) {
                String loginStatus = getLoginStatus(1);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.userStatus(201," +
                        "" + loginStatus + ")");
            } else if (("kugoudouge.com.kugou" + ".android.music.playstatechanged")
                    .equals(action)) {
                String playStatus = getCurrentPlayStatus();
                if (LogUtils.isDebugEnabled) {
                    LogUtils.logTagged("devplay-log", "javascript:KgWebMobileCall" +
                            ".playStatus(" + playStatus + ")");
                }
                mWebCallback.loadUrl("javascript:KgWebMobileCall" +
                        ".playStatus(" + playStatus + ")");
            } else if ("com.zaltatro.android.action.wxpay.result"
                    .equals(action)) {
                // A missing resultCode defaults to 1. That matches no toast case, so it falls
                // through to a plain failure notification.
                int resultCode = intent.getIntExtra("resultCode", 1);
                String prepayId = intent.getStringExtra("prepayId");
                // A result is only handled when its prepayId equals the stored wxPrepayIds. An
                // empty stored value means no result is accepted.
                if (!TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(KugouTingWebLogic
                        .this.wxPrepayIds) && prepayId.equals(KugouTingWebLogic
                        .this.wxPrepayIds)) {
                    Log.e("devpay", resultCode + " " + prepayId);
                    if (resultCode == 0) {
                        notifyPayStatus("1" +
                                "", "0");
                    } else if (resultCode == -2) {
                        notifyPayStatus("2" +
                                "", "100010" +
                                "");
                    } else {
                        // Only -5, -4, -3 and -1 show a toast. Every other code goes straight to
                        // the failure notification.
                        switch (resultCode) {
                            case -5:
                                showPayFailToast("\u8bf7\u5347\u7ea7\u5fae" + "\u4fe1\u540e\u4f7f\u7528");
                                break;
                            case -4:
                                showPayFailToast("\u8bf7\u5b89\u88c5\u5fae" + "\u4fe1\u540e\u4f7f\u7528");
                                break;
                            case -3:
                                showPayFailToast("\u542f\u52a8\u5fae\u4fe1\u5ba2\u6237" + "\u7aef\u5931\u8d25");
                                break;
                            case -1:
                                showPayFailToast(null);

                                break;
                        }

                        // -6 is the one code that produces no notification to the page at all.
                        if (resultCode != -6) {
                            notifyPayStatus("0" +
                                    "", PayResultHelper.toErrorCode
                                    (resultCode));
                        }
                    }
                }
            } else if (("kugoudouge.com.kugou" + ".android.music.metachanged")
                    .equals(action)) {
                // The flag is one-shot. It is cleared before openLyricMakePage runs, so a second
                // metachanged broadcast cannot open the page twice.
                if (pendingFlag) {
                    pendingFlag = false;
                    openLyricMakePage();
                }
            } else if (("kugoudouge.com.kugou" + ".android.music.playerror")
                    .equals(action)) {
                // A play error drops the pending request, so a later track change does not open
                // the lyric page.
                pendingFlag = false;
            } else if (("kugoudouge" + ".com.zaltatro.android.action.ksmodule.status")
                    .equals(action)) {
                int ksType = intent.getIntExtra("KS_STATUS", -1);
                int faceType = intent.getIntExtra("KS_TYPE", -1);
                int errCode = intent.getIntExtra("KS_ERR_CODE", -1);
                String errMsg = intent.getStringExtra("KS_ERR_MSG");
                String label = intent.getStringExtra("KS_DATA");
                String faceToken = intent.getStringExtra("KS_TOKEN");
                String jsonStr = null;
                // Face types 0 and 1 send the same status JSON to different JS functions. Type 101
                // sends a liveness result. Any other type sends nothing and logs jsonStr as null.
                if (faceType == 0) {
                    jsonStr = getIdentificationStatus(ksType);
                    mWebCallback.loadUrl("javascript:KgWebMobileCall.faceIdentificationStatus" +
                            "" + "(" + jsonStr + ")");
                    // Only type 0 caches the status, keyed by the current user id as a string.
                    JsonCache.get(mContext).put(UserEnvironment.getUserId() + "", ksType);
                } else if (faceType == 1) {
                    jsonStr = getIdentificationStatus(ksType);
                    mWebCallback.loadUrl("javascript:KgWebMobileCall.meetFaceIdentificationStatus" +
                            "" + "(" + jsonStr + ")");
                } else if (faceType == 101) {
                    jsonStr = getLivenessResultJson(ksType, errCode, errMsg, label, faceToken);
                    mWebCallback.loadUrl("javascript:KgWebMobileCall.megviiFaceCallback" +
                            "" + "(" + jsonStr + ")");
                }
                if (LogUtils.isDebugEnabled) {
                    LogUtils.logTagged(TAG, "" + "jsonStr=" + jsonStr);
                }
            } else if ("com.zaltatro.android.action.wx_card_callback_status"
                    .equals(action)) {

                // A missing status extra is reported to the page as 0.
                int resultCode = intent.getIntExtra("wx_card_status", 0);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", resultCode);
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }
                mWebCallback.loadUrl("javascript:KgWebMobileCall" +
                        ".addCardToWXCardPackageStatus" + "(" + obj
                        .toString() + ")");
            }
        }
    };
    private WusingResponser responser = new WusingResponser();
    private ServiceCallback serviceCallback;
    private MediaMetadataRetriever metadataRetriever;
    private String lastUrl;
    private String cachedString;

    private ExtraInfoHelper extraInfoHelper;

    public KugouTingWebLogic(String url, Activity act, WebCallback webCall, DelegateFragment delegateFragment) {
        super(webCall);
        initialUrl = url;
        hostActivity = act;
        mDelegateFragment = delegateFragment;
        // The application context is kept rather than the fragment, so broadcasts and toasts do
        // not depend on the fragment's lifetime.
        mContext = delegateFragment.getApplicationContext();
        mIKGFlexoWebEvent = new KGFlexoWebEvent(mContext);
        backHandler = new BackClickListener(mWebCallback, mDelegateFragment);
        clearState();
        // The progress callback exists only when the host fragment is an AbsFlexoLogicFragment.
        // Otherwise absFlexoLogic stays null.
        if (absFlexoLogic == null && mDelegateFragment instanceof AbsFlexoLogicFragment) {
            absFlexoLogic = new ProgressCallback(((AbsFlexoLogicFragment) mDelegateFragment));
        }
        uploadHelper = new VideoUploadHelper(mWebCallback, mDelegateFragment);
        // The callback is registered on the shared dispatcher, which keeps a reference to this
        // instance.
        UrlLoadDispatcher.getInstance().addCallback(loadUrlCallback);
        jsBridge = new JsBridge(mWebCallback, mDelegateFragment);
    }

    public void setBridge(Listener listener) {
        bridge = listener;
    }

    public void setKeepAlive(boolean keepAlive) {
        canSwipe = keepAlive;
    }

    public FragmentListDelegate.BackClickListener getBackClickCallback() {
        return backClickCallback;
    }

    public void setBackClickCallback(FragmentListDelegate.BackClickListener listener) {
        this.backClickCallback = listener;
    }

    /**
     * Returns null when no web callback is attached.
     */
    private String getWebString() {
        return mWebCallback == null ? null : mWebCallback.getUserToken();
    }

    /**
     * Turns a Java string into a JavaScript argument. JSON objects, arrays, numbers and booleans
     * pass through re-serialized, and anything else becomes a quoted JSON string. Examples: "12"
     * gives 12, {"a":1} stays an object, abc gives "abc", and null gives the bare literal null.
     */
    private static String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        String json = null;
        try {
            // An empty or unparsable value throws here and ends up quoted, so "" becomes the
            // two-character string "". A JSON string or JSON null is not in the accepted list and
            // is quoted as raw text too.
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray
                    || parsed instanceof Number || parsed instanceof Boolean) {
                json = parsed.toString();
            }
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            json = JSONObject.quote(value);
        }
        // loadUrl percent-decodes javascript: URLs, so a literal % is written as a JS escape to
        // survive unchanged. U+2028 and U+2029 are legal inside JSON strings but end a line in
        // JavaScript source, which would break the call.
        return json.replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
