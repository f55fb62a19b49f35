package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListPanel;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.player.comment.upload.ImageUploader;
import com.zaltatro.android.app.player.comment.util.CameraPicker;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.gallery.GalleryConfig;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.DownloadListener;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.observer.PageObserver;
import com.zaltatro.common.observer.PageObservers;
import com.zaltatro.common.player.callback.PlayerStateListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.useraccount.app.thirdparty.LoginListener;
import com.zaltatro.common.useraccount.app.thirdparty.OpenPlatformAuthBridge;
import com.zaltatro.common.useraccount.payment.PayResultCodes;
import com.zaltatro.common.useraccount.utils.Base64Utils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.netmusic.request.NetMusicRequest;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Native side of the web page bridge. Results go back to the page by loading
 * "javascript:KgWebMobileCall..." URLs through mWebCallback, so callbacks that send results need
 * it set.
 */
public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener,
        PageObserver, NetMusicRequest.ResultCallback {
    /**
     * Fragment argument keys read by loadMvFrame: the cached MV file path, and the play position
     * in milliseconds.
     */
    public static String MV_CACHE_PATH_KEY = "mv_cache_path";
    public static String MV_PLAY_TIME_KEY = "mv_play_time";
    public boolean autoResume = false;

    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    private MediaMetadataRetriever metadataRetriever;

    private LoginListener mLoginListener;
    private String cachedString;
    private OpenPlatformAuthBridge accountCallback;
    private com.zaltatro.android.ugc.wusing.WusingHelper wusingHelper = null;
    private PlayerStateListener player;
    private DelegateFragment mDelegateFragment;
    private Context mContext;
    private BackClickListener backClickListener;


    private BroadcastReceiver receiver;

    /**
     * type must be non-null. "1" and "2" pick their own label; "3" and any other value fall back
     * to the qqmusic label.
     */
    private void trackImportType(String type, String url) {
        Bundle bundle = new Bundle();
        if (LogUtils.isDebug) {
            LogUtils.debug("import_url", " url : " + url);
        }
        bundle.putString("url", url);
        bundle.putString("type", type);


        int typeRes = R.string.kg_import_playlist_type_qqmusic;
        if (type.equals("1")) {
            typeRes = R.string.kg_import_playlist_type_wangyi;
        } else if (type.equals("2")) {
            typeRes = R.string.kg_import_playlist_type_kuwo;
        } else if (type.equals("3")) {
            typeRes = R.string.kg_import_playlist_type_qqmusic;
        }
        BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents2.importPlaylistMatchClick).setSvar1(mContext.getString(typeRes)));
    }

    /**
     * The query string is dropped from the page URL, so "page.html?a=1&b=2" is recorded as
     * "page.html". If mWebCallback is null, pageUrl is left unset.
     */
    private Initiator createInitiator(String identifier) {
        Initiator initiator = Initiator.create(mDelegateFragment.getPageKey()).setSource(identifier);
        if (mWebCallback != null) {
            String curUrl = mWebCallback.getCurrentUrl();
            if (!TextUtils.isEmpty(curUrl) && curUrl.contains("?")) {
                String[] result = curUrl.split("\\?");
                if (result.length > 1) {
                    curUrl = result[0];
                }
            }
            initiator.pageUrl = curUrl;
        }
        return initiator;
    }

    // 从缓存的MV中截取当前播放位置的一帧，以base64形式回传给网页
    public void loadMvFrame() {
        // Frame extraction and JPEG encoding are slow, so they run on the background executor, not
        // the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream out = null;
                try {
                    // Every exit path below calls sendMvImageResult exactly once, so the page
                    // always gets a reply. A missing path or missing frame gives status 0 with an
                    // empty image.
                    String path = mDelegateFragment.getArguments().getString(MV_CACHE_PATH_KEY);
                    if (StringUtils.isEmpty(path)) {
                        sendMvImageResult(0, "");
                        return;
                    }
                    int playTime = mDelegateFragment.getArguments().getInt(MV_PLAY_TIME_KEY, 0);
                    // The retriever is created once and reused. setDataSource points it at the
                    // current path on every call.
                    if (metadataRetriever == null) {
                        metadataRetriever = new MediaMetadataRetriever();
                    }
                    metadataRetriever.setDataSource(path);
                    // getFrameAtTime takes microseconds, so a stored position of 2500 ms becomes
                    // 2,500,000.
                    Bitmap bitmap = metadataRetriever.getFrameAtTime(playTime * 1000);
                    if (bitmap == null) {
                        sendMvImageResult(0, "");
                        return;
                    }
                    out = new ByteArrayOutputStream();
                    // 压缩质量决定最终图片的大小
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    byte[] bitmapBytes = out.toByteArray();
                    String phtoBase64 = Base64Utils.encode(bitmapBytes);
                    if (StringUtils.isEmpty(phtoBase64)) {
                        sendMvImageResult(0, "");
                    } else {
                        // The data URI prefix lets the page use the string directly as an image
                        // source.
                        String imgData = "data:image/jpeg;base64," + phtoBase64;
                        sendMvImageResult(1, imgData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMvImageResult(0, "");
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends {"status":0 or 1,"img":...} as a JS object literal argument. status 1 always comes
     * with a non-empty data URI.
     */
    public void sendMvImageResult(int status, String img) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("img", img);
            String code = jsonObject.toString();
            mWebCallback.loadUrl("javascript:KgWebMobileCall.onMVImageCallback(" + code + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 7 is camera and 6 is gallery; the activity-result handling must use the same
     * codes. Empty input and malformed JSON are ignored with no reply. A missing "type" reads as 0
     * and shows the chooser.
     */
    public void showImagePicker(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("log.test", "callForImagePicker(" + value + ")");
        }
        try {
            JSONObject jsonE = new JSONObject(value);
            int type = jsonE.optInt("type");
            // 1 拍照，2 相册，其余弹出选择框
            switch (type) {
                case 1: {
                    CameraPicker.openCamera(mDelegateFragment, 7, CameraPicker.cameraImagePath);
                    break;
                }
                case 2: {
                    CameraPicker.openGallery(mDelegateFragment, 6, GalleryConfig.defaultConfig());
                    break;
                }
                case 0:
                default: {
                    CameraPicker.showPickerDialog("获取图片", mDelegateFragment, 6, GalleryConfig.defaultConfig(), 7, CameraPicker.cameraImagePath);
                    break;
                }
            }
        } catch (JSONException e) {

        }
    }


    private void checkJsonPayload(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            Bundle bundle = new Bundle();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image is read before the network and login checks. When a check fails, a toast is shown
     * or login is started, and the page gets no reply.
     */
    public void handleAuthMeetImage(Intent data) {
        String action = data.getAction();

        Bitmap bitmap = null;
        // "inline-data" means the image is carried encoded in the "data" extra. Any other action
        // string is treated as a content URI.
        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
            String arg = data.getStringExtra("data");
            if (!TextUtils.isEmpty(arg)) {
                bitmap = BitmapUtils.decode(arg);
            }
        } else {
            Uri uri = Uri.parse(action);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(mDelegateFragment.getActivity().getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                if (LogUtils.isDebug) {
                    LogUtils.warn(e.getMessage());
                }
            } catch (IOException e) {
                if (LogUtils.isDebug) {
                    LogUtils.warn(e.getMessage());
                }
            }
        }
        if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getActivity())) {
            ToastUtils.show(KGApplication.getContext(), R.string.no_network);
            return;
        }
        if (!com.zaltatro.common.environment.UserEnvironment.isLogin()) {
            DeviceUtils.startLogin(mDelegateFragment.getActivity());
            return;
        }
        // A null bitmap here covers an empty extra, a failed decode, and an unreadable URI.
        if (bitmap == null) {
            ToastUtils.showMessage(KGApplication.getContext(), "获取图片失败，请稍后重试");
            return;
        }
        rx.Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // The upload blocks, so it runs off the main thread. Any exception becomes
                        // status 0, and "err" is added only for a server error, so the page always
                        // gets JSON back.
                        String uploadUrl;
                        Map<String, Object> jsonMap = new HashMap<String, Object>();
                        try {
                            uploadUrl = new ImageUploader().uploadBitmap(bitmap);
                            jsonMap.put("status", 1);
                            jsonMap.put("url", uploadUrl);
                        } catch (Exception e) {
                            jsonMap.put("status", 0);
                            if (e instanceof com.zaltatro.android.app.fanxing.common.protocol.ServerErrorException) {
                                jsonMap.put("err", e.getMessage());
                            }
                        }
                        Gson gson = new Gson();
                        return gson.toJson(jsonMap);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        // The page may be gone by the time the upload finishes. In that case the
                        // result is dropped.
                        if (mWebCallback != null) {
                            mWebCallback.loadUrl("javascript:KgWebMobileCall.returnAuthMeet(" + json + ")");
                        }
                    }
                });


    }

    /**
     * "is_friend" takes priority over "followed". Each branch posts both events with the same
     * relation code (3, 1 or 0) so the two listeners agree. Missing fields read as false, which
     * lands in the unfollow branch. Malformed JSON is ignored.
     */
    public void handleFriendFollow(String value) {

        try {
            JSONObject jsonObject = new JSONObject(value);
            long userId = jsonObject.optLong("user_id");
            boolean isFollow = jsonObject.optBoolean("followed");
            boolean isFriend = jsonObject.optBoolean("is_friend");
            if (isFriend) {
                EventBus.getDefault().post(new FriendUpdateEvent(0, (long) (int) userId, 3));
                EventBus.getDefault().post(new UserRelationEvent((long) (int) userId, 1, 3));
            } else if (isFollow) {
                EventBus.getDefault().post(new FriendUpdateEvent(0, (long) (int) userId, 1));
                EventBus.getDefault().post(new UserRelationEvent((long) (int) userId, 1, 1));
            } else {
                EventBus.getDefault().post(new FriendUpdateEvent(0, (long) (int) userId, 0));
                EventBus.getDefault().post(new UserRelationEvent((long) (int) userId, 2, 0));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * "listid" must parse as an int; otherwise the exception is caught and nothing else runs.
     * is_cloud_playlist is true only when logged in. A user id of 0 is stored as -1 for
     * list_user_id.
     */
    public void openCloudPlaylist(String obj) {
        try {
            JSONObject body = new JSONObject(obj);
            String userId = body.optString("userid");
            String listId = body.optString("listid");
            int source = body.optInt("source");
            String listName = body.optString("listName");
            int istvshow = body.optInt("isplay");
            Bundle args = new Bundle();
            args.putInt("activity_index_key", 19);
            args.putBoolean("is_cloud_playlist", UserEnvironment.getUserId() > 0L);
            args.putString("title_key", listName);
            args.putInt("cloudListId", Integer.parseInt(listId));
            args.putLong("cloudUserId", UserEnvironment.getUserId());
            args.putString("playlist_name", listName);
            args.putBoolean("from_web", true);
            // source 0 tags the list as self-built. Any other value tags it as collected.
            String customIdentifier = source == 0 ? "我的tab/自建歌单" : "我的tab/收藏歌单";
            args.putBoolean("from_discovery", false);
            args.putString("key_custom_identifier", customIdentifier);
            args.putString("list_user_pix_path", AppPreferences.getInstance().getUserAvatarPath());
            args.putLong("list_user_id", UserEnvironment.getUserId() == 0L ? -1L : UserEnvironment.getUserId());
            args.putString("list_user_name", com.zaltatro.common.environment.UserEnvironment.getUserName());
            // optString never returns null (it returns "" when absent), so this equals call cannot
            // throw.
            if (listName.equals("我喜欢")) {
                BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents.likedPlaylistOpen).setSvar2(String.valueOf(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkNeedRefresh(String obj) {
        try {
            JSONObject body = new JSONObject(obj);
            int needReresh = body.optInt("needRefresh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * On success, cachedString gets the file path only if the file really exists, and ""
     * otherwise. A failed download leaves the previous value in place.
     */
    public class DownloadProgressListener extends DownloadListener.DownloadListenerStub {
        @Override
        public void onProgressChanged(long task, KGDownloadingInfo info) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.trace(TAG, "onProgressChanged:" + task + ",info:" + info.toString());
            }
        }

        @Override
        public void onStateChanged(long task, KGDownloadingInfo info, int reason) throws RemoteException {
            if (LogUtils.isDebug) {
                LogUtils.trace(TAG, "onStateChanged:" + task + ",info:" + info.toString() + ",error:" + reason);
            }
            if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(TAG, "正在下载");
                }
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (LogUtils.isDebug) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "下载成功");
                    }
                }
                String ret = info.getFilePath();
                if (FileUtils.exists(ret)) {
                    cachedString = ret;
                } else {
                    cachedString = "";
                }
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                if (LogUtils.isDebug) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "下载失败");
                    }
                }
            }
        }


    }

    private static class PayResultHandler extends SafeHandler {

        private KugouTingWebLogic logic;

        public PayResultHandler(KugouTingWebLogic logic) {
            // Messages are handled on the main looper, so notifyPayStatus reaches the page on the
            // UI thread.
            super(Looper.getMainLooper());
            WeakReference<KugouTingWebLogic> webLogicWeakReference = new WeakReference<KugouTingWebLogic>(logic);
            this.logic = webLogicWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (logic == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // msg.what 1 carries the raw pay result string in msg.obj.
                    String resultInfo = (String) msg.obj;

                    Log.d("pay_log", "strRet = " + resultInfo);
                    // 截取结果串中 resultStatus={...} 花括号内的状态码
                    String resultStatus = resultInfo.substring(resultInfo.indexOf("resultStatus=") + 14,
                            resultInfo.indexOf("};memo="));
                    // 9000 maps to success ("1","0") and 6001 maps to ("2","100009"). Any other
                    // code must be numeric, or parseInt throws, and is converted by
                    // PayResultCodes.
                    if (resultStatus.equals("9000")) {
                        if (logic.mUpdateVipInfo) {
                            boolean registered = logic.isRegistered;
                        }
                        logic.notifyPayStatus("1", "0");

                    } else {
                        int result = Integer.parseInt(resultStatus);
                        if (result == 6001) {
                            logic.notifyPayStatus("2", "100009");
                        } else {
                            logic.notifyPayStatus("0", "" + PayResultCodes.convertErrorCode(result));
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Back modes: 0 pops the page's go-back stack, 1 goes back in web history, 3 calls the page's
     * JS callback, and 1001/1002 confirm with a dialog first.
     */
    public static class BackClickListener implements FragmentListDelegate.BackClickListener {

        private MessagePopDialog dialog;
        private String callbackName;
        private String message = "";
        private int backMode = 0;
        private WebCallback webCallback;
        private DelegateFragment fragment;

        public void setMessage(String message) {
            this.message = message;
        }

        public BackClickListener(WebCallback webCallback, DelegateFragment fragment) {
            this.webCallback = webCallback;
            this.fragment = fragment;
        }

        public void setCallbackName(String callbackName) {
            this.callbackName = callbackName;
        }

        // 模式 2 表示返回前先弹窗确认：之前为 0 时确认后按回退栈返回（1001），否则确认后网页内后退（1002）
        public void setBackMode(int backMode) {
            // Values other than 0–3 are ignored. Setting 0 or 1 after 2 removes the confirm
            // dialog. Setting 2 twice keeps the same confirm target.
            switch (backMode) {
                case 0:
                case 1: {
                    this.backMode = backMode;
                    break;
                }
                case 2: {
                    switch (this.backMode) {
                        case 0:
                        case 1001: {
                            this.backMode = 1001;
                            break;
                        }
                        case 1:
                        case 1002: {
                            this.backMode = 1002;
                            break;
                        }
                        default: {
                            this.backMode = 1002;
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    this.backMode = backMode;
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onBackClick(View v) {
            switch (this.backMode) {
                case 1001:
                case 1002: {
                    showExitDialog();
                    break;
                }
                case 0: {
                    popGoBackStack();
                    break;
                }
                case 1: {
                    goBackInWeb();
                    break;
                }
                case 3: {
                    runCallbackJs();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        private void runCallbackJs() {
            if (!TextUtils.isEmpty(this.callbackName)) {
                // The callback is called with no arguments. With no name set, back does nothing in
                // mode 3.
                this.webCallback.loadUrl("javascript:" + this.callbackName + "()");
            }
        }

        private void showExitDialog() {
            // One dialog is reused. The message and listener are set again on every show, so a
            // setMessage call after the first show still takes effect.
            if (dialog == null) {
                dialog = new MessagePopDialog(fragment.getContext());
            }
            dialog.setMessage(this.message);
            dialog.setTitleVisible(false);

            dialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // backMode is read when the button is clicked, not when the dialog was shown.
                    switch (backMode) {
                        case 1001: {
                            dialog.dismiss();
                            popGoBackStack();
                            break;
                        }
                        case 1002: {
                            dialog.dismiss();
                            goBackInWeb();
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow row) {

                }
            });
            dialog.show();
        }

        private void goBackInWeb() {
            // When web history is exhausted, back closes the page instead of doing nothing.
            boolean canGoBack = this.webCallback.tryGoBack();
            if (!canGoBack) {
                finishFragment();
            }
        }

        private void popGoBackStack() {
            //根据回退栈决定返回什么地方
            Stack<String> stack = getGoBackStack();
            // Each back press consumes one stack entry. returnStatus runs before the popped URL
            // loads. A null or empty stack closes the page.
            if (stack != null && stack.size() > 0) {
                String url = stack.pop();
                returnStatus(this.webCallback, url);
                this.webCallback.loadUrl(url);
                if (LogUtils.isDebug) {
                    LogUtils.print("web log "+"分类读取网址：" + url);
                }
            } else {
                finishFragment();
            }

        }

        private void finishFragment() {
            FragmentActivity activity = this.fragment.getActivity();
            // Inside MediaActivity, only this fragment is closed. In any other host, the whole
            // activity finishes.
            if (activity instanceof MediaActivity) {
                this.fragment.finish();
            } else {
                activity.finish();
            }
        }
    }

    private interface FileCallback {
        void onFile(File file);
    }

    private boolean pendingFlag;
    private boolean mUpdateVipInfo;
    private boolean isRegistered;
    private String lastUrl;
    private FragmentListDelegate.BackClickListener backClickCallback;
    private boolean canSwipe;
    private PlaybackCallback serviceHelper;
    private QueueListPanel queueListPanel;

    public void onTitleChanged(final String pageTitle) {
    }


    public void categoryJumpCategoryPage(final String json) {
    }


    public void categoryJumpRanklistPage(final String json) {

    }


    public void categoryJumpMVlistPage(final String json) {
    }

    public void onUrlChanged(String currentUrl) {
    }
    @Override
    public void onShow() {
    }


    @Override
    public void onHide() {
        // Observers are notified only when the page hides; onShow notifies nobody.
        PageObservers.dispatch(this);
    }

    private void resetQueue() {

    }

    private void releaseResources() {

    }

    private void onQueueEvent(final String eventType) {

    }

    private void onJsEvent(String json) {

    }

    private void updateState(int state) {

    }

    private void handleJsCallback(String name, String value) {

    }

    private void resetState() {

    }

    private boolean isReady() {
        return false;
    }

    public String getPageTitle() {
        return "";
    }

    public void startCommentRelated(final String json) {
    }


    public void closeDialog() {

    }

    private String resolveLocalPath(String tempS) {

        return "";
    }


    /**
     * Every value is stored as its string form, so {"a":1,"b":{"c":2}} gives "a"→"1" and
     * "b"→"{\"c\":2}".
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> retMap = new HashMap<String, Object>();

        Iterator<String> itor = json.keys();
        String value = "";
        while (itor.hasNext()) {
            String key = itor.next();
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            retMap.put(key, value);
        }
        return retMap;
    }

    private String getCarrierName(int supperID) {
        // Only 1–3 have names; 0 and any other value map to the unknown label.
        switch (supperID) {
            case 0:
                return "未知";
            case 1:
                return "移动";
            case 2:
                return "联通";
            case 3:
                return "电信";
            default:
                return "未知";
        }
    }


    private void showQueuePanel() {
        if (queueListPanel == null) {
            initQueuePanel();
        }
        queueListPanel.show();
    }

    private void initQueuePanel() {
        // A panel is created only when the fragment is a KGFelxoWebFragment. For any other
        // fragment, queueListPanel stays null.
        if (queueListPanel == null) {
            DelegateFragment delegate = mDelegateFragment;
            if ((delegate instanceof KGFelxoWebFragment)) {
                queueListPanel = new QueueListPanel((KGFelxoWebFragment) delegate);
            }
        }
    }


    private boolean handleActivityResult(int resultCode, int reqCode, Intent data) {
        return false;
    }

    private String getIdentifier() {
        return "";
    }

    private String getDefaultValue() {
        return "";
    }


    public static void launchFragment(AbsFrameworkFragment fragment, String url) {
    }
}
