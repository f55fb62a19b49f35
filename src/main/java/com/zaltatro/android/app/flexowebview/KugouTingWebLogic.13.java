package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltatro.android.app.flexowebview.auth.UploadAuthChecker;
import com.zaltatro.android.app.flexowebview.entitiy.FocusStatus;
import com.zaltatro.android.app.flexowebview.event.PayStatusEvent;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.app.flexowebview.webcallback.WebCallbackManager;
import com.zaltatro.android.app.userfeedback.FeedbackLogCollector;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.android.eq.EqualizerHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.ugc.wusing.WusingHelper;
import com.zaltatro.android.ugc.wusing.WusingLauncher;
import com.zaltatro.android.ugc.wusing.WusingResponser;
import com.zaltatro.android.userCenter.newest.event.NewestSongListEvent;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.callback.PlayerController;
import com.zaltatro.common.task.TaskListener;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.FriendListProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.useraccount.app.thirdparty.LoginDelegate;
import com.zaltatro.common.useraccount.app.thirdparty.OpenPlatformAuthBridge;
import com.zaltatro.common.useraccount.app.thirdparty.SecondVerifyDelegate;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.netmusic.helper.NetMusicHelper;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.log.LogUploader;
import com.zaltatro.ktv.android.kingpk.KingPkLoadListener;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.KtvSecondModuleLoader;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener,
        PageVisibilityListener, TaskListener, NetMusicHelper.NetMusicListener {

    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    private VideoUploader uploadHelper;

    private Activity hostActivity;
    private DelegateFragment mDelegateFragment;
    private Context mContext;

    private static Stack<String> mGoBackStack;

    private WusingHelper wusingHelper = null;

    private SecondVerifyDelegate accountHelper;

    private LoginDelegate mLoginListener;

    private OpenPlatformAuthBridge accountCallback;

    private WebLogicBridge bridge;

    private AbsFlexoLogic absFlexoLogic = null;

    private JsBridgeManager jsBridge;

    private PlaybackCallback serviceHelper;

    private PlayerController player;

    private FragmentListDelegate.Callback listCallback;

    private DelegateCallback delegateCallback;

    private MediaMetadataRetriever mRetriever;

    private String mPendingData;

    private boolean mHandled;

    private long mLastTime;

    /**
     * Forwards to the current web callback only when one is set. It is removed from
     * WebCallbackManager in OnDestory.
     */
    private WebCallbackManager.LoadUrlCallback loadUrlCallback = new WebCallbackManager.LoadUrlCallback() {
        @Override
        public void loadUrl(String url) {
            if (KugouTingWebLogic.this.mWebCallback != null) {
                KugouTingWebLogic.this.mWebCallback.loadUrl(url);
            }
        }
    };

    /**
     * 记录打开这个web页当前的EQ状态，当页面注销的时候还原
     */
    private boolean recorded = false;

    private boolean mPayListenerEnabled;

    private BroadcastReceiver receiver;
    private boolean isRegistered;

    /**
     * Created at most once, and only for a KGFelxoWebFragment. Otherwise it stays null, and
     * onFinish and OnDestory skip it.
     */
    private void initWuSingHelper(){
        if (wusingHelper == null) {
            if (mDelegateFragment instanceof KGFelxoWebFragment) {
                wusingHelper = new WusingHelper((KGFelxoWebFragment) mDelegateFragment);
                wusingHelper.init();
            }
        }
    }
    private void openFeedbackList() {
        mDelegateFragment.getActivity().startActivity(new Intent(mDelegateFragment.getActivity(), FeedbackListFragment.class));
    }

    /**
     * A message that is not JSON leaves authToken null and fid 0, and the check still runs with
     * those values.
     */
    private void verifyUploadAuth(String message) {
        String authToken = null;
        int fid = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            authToken = jsonObject.optString("auth_token");
            fid = jsonObject.optInt("fid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String webString = getWebString();
        boolean auth = UploadAuthChecker.check(webString, authToken);
        if (auth) {
            if (LogUtils.isDebug) LogUtils.debug(TAG, "uploadAppLog-Auth succ, fid: " + fid);
            // The feedback status is updated before pkId is read. A missing or non-numeric pkId,
            // whose exception is caught below, therefore does not stop it.
            updateFeedbackStatus(fid);
            try {
                Uri uri = Uri.parse(webString);
                String pkId = uri.getQueryParameter("pkId");
                if (!TextUtils.isEmpty(pkId)) {
                    if (LogUtils.isDebug) LogUtils.debug(TAG, "wqy, pkid: " + pkId);
                    feedbackKingPkScore(Long.parseLong(pkId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (LogUtils.isDebug) LogUtils.debug(TAG, "uploadAppLog-Auth fail");
        }
    }

    /**
     * The same list instance is handed to uploadLogs and then to the feedback request, so its
     * contents at callback time are what gets sent. Failures are ignored; only success is tracked.
     */
    private void feedbackKingPkScore(final long pkId) {
        final List<String> list = new ArrayList<>();
        LogUploader.uploadLogs(list, new Runnable() {
            @Override
            public void run() {
                KtvSecondModuleLoader.fetchInstance("WEB_LOGIC:start", hostActivity).subscribe(new Action1<KtvModule>() {
                    @Override
                    public void call(KtvModule ktvModule) {
                        ktvModule.getKtvTarget().kingPkScoreQuestionFeedback(hostActivity,
                                pkId, 0, "", list, new KingPkLoadListener() {
                                    @Override
                                    public void onSuccess() {
                                        UmsAgent.trackEventWithOneParam(hostActivity, "ktv_singerpk_score_feedback_success", "4");
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorMsg) {

                                    }
                                });
                    }
                }, new DexLoadErrorAction());
            }
        });
    }

    private void updateFeedbackStatus(final int fid) {
        // Submission runs on the background executor, off the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FeedbackLogCollector.submitFeedback(String.valueOf(fid), true, 7);
            }
        });
    }

    @Override
    public void onFinish() {
        if (wusingHelper != null) {
            wusingHelper.finish();
        }
    }

    public boolean autoResume = false;
    private boolean finishedFlag = false;

    /**
     * Each of serviceHelper and player is nulled before its service is stopped, so a second call
     * does not stop the recorder or second player again.
     */
    @Override
    public void OnDestory() {
        if (finishedFlag) {
            EqualizerHelper.setEnabled(false);
        }
        unregisterReceiver();
        // Sensor events are registered again only when a positive swing accuracy was kept.
        if (mSwingAccuracy > 0) {
            PlaybackServiceUtil.registerSensorEvent();
        }
        if (recorded) {
            recoverEQ();
        }
        KugouWebCallBackUtil.removeCallback();
        if (serviceHelper != null) {
            serviceHelper = null;
            PlaybackServiceUtil.stopKGRecord();
            PlaybackServiceUtil.setKGRecordListener(null);
        }
        if (player != null) {
            player = null;
            PlaybackServiceUtil.stopKGSecondPlayer();
            PlaybackServiceUtil.setKGSecondPlayerListener(null);
        }
        if (wusingHelper != null) {
            wusingHelper.destroy();
        }
        if (accountHelper != null) {
            accountHelper.release();
        }
        if(mLoginListener != null){
            mLoginListener.release();
        }
        if (accountCallback != null) {
            accountCallback.release();
        }

        if (absFlexoLogic != null) {
            absFlexoLogic.destroy();
        }

        if (uploadHelper != null) {
            uploadHelper.release();
        }

        if (jsBridge != null) {
            jsBridge.release();
        }
        WebCallbackManager.getInstance().removeCallback(loadUrlCallback);

        if(bridge != null){
            bridge.release();
        }
    }

    @Override
    public void onActivityPause() {
        notifyBackgroundEvent(0, 0);
    }

    /**
     * 通知网页前后台状态
     */
    public void notifyBackgroundEvent(int type, int showTTL) {

        // Pausing sends {"status":0,"type":0}. The type argument goes under "status" and showTTL
        // under "type". If building the JSON fails, the page script is called with no argument.
        JSONObject params = new JSONObject();

        String result;

        try {
            params.put("status", type);
            params.put("type", showTTL);
            result = params.toString();

        } catch (JSONException e1) {
            LogUtils.error(e1);
            result = "";
        }

        mWebCallback.loadUrl("javascript:KgWebMobileCall.backBroundEvent("
                + result + ")");


    }
    /**
     * Static and lazily created, so one stack is shared by every instance and outlives OnDestory.
     */
    public static Stack<String> getGoBackStack() {

        if (mGoBackStack == null) {
            mGoBackStack = new Stack<String>();
        }
        return mGoBackStack;
    }

    public void notifyPayStatus(final String orderId, final String tradeStatus) {
        String payStatus = getPayStatus(orderId,tradeStatus);

        mWebCallback.loadUrl("javascript:KgWebMobileCall.payStatus("
                + payStatus + ")");

        // The event is posted only while pay listening is enabled and the receiver is not
        // registered. The page is notified first either way.
        if (mPayListenerEnabled) {

            if(isRegistered == false) {
                    EventBus.getDefault().post(new PayStatusEvent(orderId));
            }

        }
        if (LogUtils.isDebug) {
            LogUtils.info("xutaici_vip2", payStatus);
        }
    }

    public void callWuSingApp(String bundle) {
        WusingLauncher.callWuSingApp(mDelegateFragment, mContext, bundle);
    }

    public String getLocalSongList() {
        return responser.getLocalSongList();
    }

    private WusingResponser responser = new WusingResponser();

    public void shareWsPage(String bundle) {

        responser.shareWsPage(mContext, createInitiator(null), bundle);
    }

    public String getUserToken() {
        return responser.getUserToken();
    }

    /**
     * Missing fields fall back to the optX defaults: empty string, false or 0.
     */
    public void postSongListEvent(String bundle) {
        try {
            JSONObject payload = new JSONObject(bundle);
            String songListId = payload.optString("songListId");
            boolean isSuc = payload.optBoolean("isSuc");
            String songListName = payload.optString("songListName");
            String songListCover = payload.optString("songListCover");
            int songListCount = payload.optInt("songListCount");
            EventBus.getDefault().post(
                    new NewestSongListEvent(Integer.parseInt(songListId), isSuc, songListName, songListCover,
                            songListCount));
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }


    /**
     * Same guards as follow: offline returns silently, and logged out opens the login page. In
     * both cases nothing is sent to the web page.
     */
    private void cancelFollow(final long uid, final int source) {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
            return;
        }
        if (!UserEnvironment.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), "关注");
            return;
        }
        mDelegateFragment.enableRxLifeDelegate();
        // The two subscribeOn calls split the work. The one nearer the source runs just and map on
        // the io scheduler. The later one makes doOnSubscribe, and so showProgressDialog, run on
        // the main thread.
        Observable.just(uid)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mDelegateFragment.showProgressDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, FocusStatus>() {
                    @Override
                    public FocusStatus call(Long userId) {
                        // Runs on io. On success the array maps the user to 0, meaning no longer
                        // followed; on failure it keeps 1. Status 1 means the request went
                        // through, 0 that it did not.
                        FollowResult result = new FollowUserProtocol().request(source, userId);

                        LongSparseArray array = new LongSparseArray();
                        if (result != null && result.isSuccess()) {
                            array.put(userId, 0);
                            return new FocusStatus(1, array);
                        } else {
                            array.put(userId, 1);
                            return new FocusStatus(0, array);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusStatus>() {
                    @Override
                    public void call(FocusStatus status) {
                        if (status.getStatus() == 1) {
                            mDelegateFragment.showSuccessedToast("取消关注成功");
                        } else {
                            mDelegateFragment.showFailToast("取消关注失败");
                        }
                        sendFocusStatus(status);
                        mDelegateFragment.dismissProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDelegateFragment.dismissProgressDialog();
                        mDelegateFragment.showFailToast("取消关注失败");
                        notifyFocusFailed();
                    }
                });
    }

    /**
     * Returns false when offline or logged out; the logged-out case also opens login. True means
     * only that the request was started. Its outcome reaches the page through sendFocusStatus.
     */
    public boolean follow(final long uid, final int source) {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
            return false;
        }
        if (!UserEnvironment.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), "关注");
            return false;
        }
        mDelegateFragment.enableRxLifeDelegate();
        Observable.just(uid)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mDelegateFragment.showProgressDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, FocusStatus>() {
                    @Override
                    public FocusStatus call(Long userId) {
                        // Runs on io. On success the array maps the user to 1, followed; on
                        // failure 0. Across this class a 1 in the array means followed and a 0
                        // means not followed.
                        FollowResult result = new UnfollowUserProtocol().request(source, userId);

                        LongSparseArray array = new LongSparseArray();
                        if (result != null && result.isSuccess()) {
                            array.put(userId, 1);
                            return new FocusStatus(1, array);
                        } else {
                            array.put(userId, 0);
                            return new FocusStatus(0, array);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusStatus>() {
                    @Override
                    public void call(FocusStatus status) {
                        if (status.getStatus() == 1) {
                            mDelegateFragment.showSuccessedToast("关注成功");
                        } else {
                            mDelegateFragment.showFailToast("关注失败");
                        }
                        sendFocusStatus(status);
                        mDelegateFragment.dismissProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDelegateFragment.dismissProgressDialog();
                        mDelegateFragment.showFailToast("关注失败");
                        notifyFocusFailed();
                    }
                });
        return true;
    }

    private void notifyFocusFailed() {
        FocusStatus status = new FocusStatus(0, null);
        sendFocusStatus(status);
    }

    /**
     * Sends JSON shaped like {"status":1,"data":[{"10086":"1"}]}. Each uid key maps to its follow
     * state as a string. With null data, the data field is an empty array.
     */
    private void sendFocusStatus(final FocusStatus status) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status.getStatus());

            JSONArray array = new JSONArray();

            if (status.getData() != null) {
                int length = status.getData().size();
                for (int i = 0; i < length; i++) {
                    long uid = status.getData().keyAt(i);
                    JSONObject item = new JSONObject();
                    item.put(String.valueOf(uid), String.valueOf(status.getData().valueAt(i)));
                    array.put(item);
                }
            }

            result.put("data", array);

        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("yabin", result.toString());
        }
        mWebCallback.loadUrl("javascript:KgWebMobileCall.focusFriendStatus(" + result.toString() + ")");
    }

    private int mSwingAccuracy;

    /**
     * Type 1 follows focusuid and type 0 unfollows it; any other type does nothing. A missing type
     * or focusuid throws JSONException, which is only logged, so the page gets no answer.
     */
    private void handleFocusRequest(String content) {
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
            return;
        }
        if (!UserEnvironment.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(mDelegateFragment.getContext(), mDelegateFragment.getSourcePath(), "关注");
            return;
        }
        try {
            JSONObject object = new JSONObject(content);
            int type = object.getInt("type");

            long uid = object.optLong("uid");
            long focusUid = object.getLong("focusuid");
            int source = object.optInt("source", 0);
            if (type == 1) {
                follow(focusUid, source);
            } else if (type == 0) {
                cancelFollow(focusUid, source);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }

    }

    /**
     * The parsed content is not used further. Parsing only decides between loading the list and
     * sending a failure status.
     */
    private void handleFocusQuery(String content) {
        try {
            JSONObject object = new JSONObject(content);
            long uid = object.optLong("uid");
            loadFollowedUsers();
        } catch (JSONException e) {
            LogUtils.error(e);
            notifyFocusFailed();
        }
    }

    /**
     * Only followed users come back, each mapped to 1. This runs on io from loadFollowedUsers. Any
     * exception here, including one from a null response, reaches the error handler there and
     * becomes a failure status.
     */
    private LongSparseArray buildFollowStatusArray() {
        LongSparseArray array = new LongSparseArray();
        FriendListProtocol protocol = new FriendListProtocol();
        for (FriendItem item : protocol.request(0).getFriends()) {
            array.put(item.getUserId(), 1);
        }

        return array;
    }

    private void loadFollowedUsers() {
        mDelegateFragment.enableRxLifeDelegate();

        // The 0L is only a trigger value; the map ignores it.
        Observable.just(0L)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, FocusStatus>() {
                    @Override
                    public FocusStatus call(Long uid) {
                        LongSparseArray array = buildFollowStatusArray();
                        return new FocusStatus(1, array);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FocusStatus>() {
                    @Override
                    public void call(FocusStatus status) {
                        sendFocusStatus(status);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        notifyFocusFailed();
                    }
                });
    }

    private void checkFocusType(String content) {
        int type = 0;
        try {
            JSONObject object = new JSONObject(content);
            type = object.optInt("type");

        } catch (JSONException e) {
            LogUtils.error(e);
        }

    }

    /**
     * Status is always 1 here. The array carries the single uid with 1 for followed or 0 for not
     * followed.
     */
    public void notifyFocusChanged(long uid, boolean isFocus) {
        LongSparseArray array = new LongSparseArray();
        if (isFocus) {
            array.put(uid, 1);
        } else {
            array.put(uid, 0);
        }
        FocusStatus status = new FocusStatus(1, array);
        sendFocusStatus(status);
    }

    /**
     * 按高度约200像素缩放图片后解析其中的二维码
     */
    private Result decodeQrCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixel memory is allocated for a large photo.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Aims for about 200 px of height. A 1000 px tall image gives 5, which BitmapFactory
        // rounds down to the power of two 4. Images under 200 px, or a failed bounds read that
        // leaves outHeight at -1, give 0 and fall back to 1.
        int sampleSize = (int) (options.outHeight / 200.0F);
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills width*height ARGB ints row by row with stride width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        // Each zxing failure is only logged and yields null, the same result as a missing or
        // unreadable file.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            LogUtils.error(e);
        } catch (ChecksumException e) {
            LogUtils.error(e);
        } catch (FormatException e) {
            LogUtils.error(e);
        }
        return null;
    }

    /**
     * 返回 {类型, 地址}，解析失败或没有url时返回 {"0", 原始内容}
     */
    private String[] parseUrlData(String content) {
        try {
            JSONObject object = new JSONObject(content);
            String url = object.optString("url");
            int type = object.optInt("type");
            if (TextUtils.isEmpty(url)) {
                return new String[]{String.valueOf(0), content};
            }
            return new String[]{String.valueOf(type), extractUrl(url)};
        } catch (JSONException e) {
            LogUtils.error(e);
            return new String[]{String.valueOf(0), content};
        }
    }

    public static String extractUrl(String content) {
        Matcher matcher = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?",
                Pattern.CASE_INSENSITIVE).matcher(content);
        matcher.find();
        return matcher.group();
    }

}
