package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import com.zaltatro.android.app.NavigationMoreUtils;
import com.zaltatro.android.app.additionalui.queuepanel.queuelist.QueueListHelper;
import com.zaltatro.android.app.eq.comment.entity.upload.UploadResult;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.upload.UploadClient;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.denpant.event.PendantChangeEvent;
import com.zaltatro.android.denpant.event.PendantOpenEvent;
import com.zaltatro.android.denpant.model.AvatorPendantModel;
import com.zaltatro.android.ugc.wusing.WusingHelper;
import com.zaltatro.android.useraccount.view.UserAccountFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkStateObserver;
import com.zaltatro.common.player.callback.ConvertCallback;
import com.zaltatro.common.player.callback.SecondPlayerListener;
import com.zaltatro.common.player.callback.ViperAtomsController;
import com.zaltatro.common.useraccount.app.handler.AccountHandler;
import com.zaltatro.common.useraccount.app.listener.LoginListener;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.lifecycle.event.FragmentEvent;
import com.zaltatro.framework.netmusic.task.NetMusicTask;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Handles calls from the web page. Arguments arrive as JSON strings, and results are either
 * returned as strings or pushed back through javascript: URLs.
 */
public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, NetworkStateObserver, NetMusicTask.Callback {

    private static final String TAG = KugouTingWebLogic.class.getSimpleName();

    public boolean autoResume = false;

    private QueueListHelper queueListHelper;

    private Listener bridge;
    private boolean hasLoaded = false;

    private LoginListener mLoginListener;

    private DelegateFragment mDelegateFragment;
    private BackClickListener backHandler;

    private WusingHelper wusingHelper = null;

    private PlaybackCallback serviceHelper;
    private SecondPlayerListener player;
    /**
     * Key 0 is the accompaniment track and key 1 is the voice track. Values are already clamped to
     * -5..5, and a missing key is read as 0.
     */
    private HashMap<Integer, Integer> idCounts = new HashMap<>();//<音轨,音量>

    AccountHandler accountHandler;
    private boolean pendingFlag;
    private boolean needRefresh;
    boolean cancelFlag = false;

    private String cachedString;

    private VideoUploader uploadHelper;
    int loadCount = 0;

    private boolean isRegistered;

    /**
     * Always returns "". Malformed JSON is logged and no reload happens.
     */
    private String handleReloadIndex(String params) {
        try {
            JSONObject json = new JSONObject(params);
            int reloadIndex = json.optInt("reloadIndex", 0);
            FlexoWebNavigator.getInstance().reload(reloadIndex);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return "";
    }

    /**
     * Always returns "". With malformed JSON nothing is removed and the activity is not finished.
     */
    private String handleFinishAct(String params) {
        try {
            JSONObject json = new JSONObject(params);
            int removeCount = json.optInt("count", 0);
            boolean finishAct = json.optBoolean("finishAct", false);
            FlexoWebNavigator.getInstance().finishAct(removeCount, finishAct);
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        return "";
    }

    /**
     * The argument is a JSON object holding the page URL, not the URL itself. A parse failure is
     * only logged, and no activity starts.
     */
    private String openWebPage(String url) {
        try {
            JSONObject json = new JSONObject(url);
            String path = json.optString("url");
            // A missing "anim" defaults to 1, which allows swiping. Any other value disables it.
            boolean canSwipe = json.optInt("anim", 1) == 1;
            Intent intent = new Intent(mDelegateFragment.getContext(), KGFlexoWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", path);
            bundle.putBoolean("extra_full_page_transparent", true);
            bundle.putBoolean("canSwipe", canSwipe);
            intent.putExtras(bundle);
            mDelegateFragment.startActivity(intent);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return "";
    }

    /**
     * 设置titlebar样式
     */
    private String setTitleBarStyle(String jsonStr) {
        String callbackRes = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int isFullScreen = jsonObject.optInt("isFullScreen", 0);
            // Full screen is entered only for isFullScreen == 1 on KitKat or later. Every other
            // case, including a missing key, exits full screen, so each call of this method resets
            // that state.
            if (isFullScreen == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                mWebCallback.enterFullScreen();
            else
                mWebCallback.exitFullScreen();

            if (jsonObject.has("isHideTitleBar")) {
                int isHideTitleBar = jsonObject.optInt("isHideTitleBar", 0);
                int isShowArrow = jsonObject.optInt("isShowArrow", 0);
                mWebCallback.setTitleBarHidden(isHideTitleBar == 1, isShowArrow == 1);
            }

            if (jsonObject.has("backgroundColor")) {
                String backgroundColor = jsonObject.optString("backgroundColor");
                int backgroundOpacity = jsonObject.optInt("backgroundOpacity", 100);
                // Packs a six-digit hex color and a 0..100 opacity into ARGB. For "FF0000" at
                // opacity 50, 50*255/100 = 127.5, truncated to 127 (0x7F), giving 0x7FFF0000. The
                // mask drops any alpha byte in the hex string, so only the opacity field sets
                // alpha.
                int color = (Integer.valueOf(backgroundColor, 16) & 0x00FFFFFF) | ((int) ((backgroundOpacity * 255f / 100)) << 24);
                mWebCallback.setTitleBarBackgroundColor(color);
            }

            if (jsonObject.has("fontColor")) {
                String fontColor = jsonObject.optString("fontColor");
                int fontOpacity = jsonObject.optInt("fontOpacity", 100);
                int color = (Integer.valueOf(fontColor, 16) & 0x00FFFFFF) | ((int) ((fontOpacity * 255f / 100)) << 24);
                mWebCallback.setTitleBarFontColor(color);
            }

            if (jsonObject.has("backBtnColor")) {
                String backBtnColor = jsonObject.optString("backBtnColor");
                int backBtnOpacity = jsonObject.optInt("backBtnOpacity", 100);
                int color = (Integer.valueOf(backBtnColor, 16) & 0x00FFFFFF) | ((int) ((backBtnOpacity * 255f / 100)) << 24);
                mWebCallback.setBackButtonColor(color);
            }

            if (jsonObject.has("statusBarMode")) {
                int statusBarMode = jsonObject.optInt("statusBarMode");
                // The bridge is reset before the web callback sets dark mode and before the bridge
                // gets the new mode. Mode 1 maps to 1 and every other value maps to 2.
                if (bridge != null) {
                    bridge.resetStatusBar();
                }
                mWebCallback.setStatusBarDarkMode(statusBarMode == 1);
                if (bridge != null) {
                    bridge.setStatusBarMode(statusBarMode == 1 ? (short) 1 : (short) 2);
                }
            }

            if (mDelegateFragment != null && mDelegateFragment.getTitleDelegate() != null
                    && jsonObject.has("resetTitleBg")) {
                int resetTitleBg = jsonObject.optInt("resetTitleBg", 0);
                if (resetTitleBg == 1) {
                    // Posted to the UI thread because the title background is a view change and
                    // this bridge call may arrive on another thread.
                    mDelegateFragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDelegateFragment.getTitleDelegate().resetTitleBackground();
                        }
                    });
                }
            }

            JSONObject res = new JSONObject();
            res.put("status", 1);
            callbackRes = res.toString();
        } catch (Exception e) {

        }
        return callbackRes;
    }

    /**
     * Delivers a status object to the named page function. The recording callbacks use 1 for
     * start, 2 for completion and -1 for error.
     */
    private void callJsCallback(String callbackName, int status, String msg) {
        try {
            if (LogUtils.enabled)
                LogUtils.debug(TAG, "javascript:" + callbackName + "(" + (new JSONObject()
                        .put("status", status)
                        .put("operation", msg)
                        .toString()) + ")");
            // Produces a URL like
            // javascript:KgWebMobileCall.onVoicePlay({"status":2,"operation":"..."}), so the page
            // function receives one object with status and operation.
            mWebCallback.loadUrl("javascript:" + callbackName + "(" + (new JSONObject()
                    .put("status", status)
                    .put("operation", msg)
                    .toString()) + ")");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 录音
     */
    private void doRecordVoice(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            int type = json.optInt("type", -1);//0停止，1开始
            String recordFormat = json.optString("format", ".amr");//默认录音格式
            int withAcc = 0;
            if (json.has("withAcc")) {
                withAcc = json.optInt("withAcc", 0);
            }
            if (LogUtils.enabled)
                LogUtils.info(TAG, "doRecordVoice: type: " + type + ", recordFormat: " + recordFormat + ",withAcc:" + withAcc);
            // A type other than 0 or 1, including the -1 default for a missing key, does nothing.
            if (type == 0) {
                PlaybackServiceUtil.stopKGRecord();
            } else if (type == 1) {
                // Other playback is paused before recording starts.
                pauseOtherPlayback();
                if (serviceHelper == null) {
                    // Created once and then reused. The listener is re-registered on every start
                    // call below.
                    serviceHelper = new PlaybackCallback.ServiceCallbackStub() {

                        @Override
                        public void onKGRecordCompletion(long duration, String filepath)
                                throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doRecordVoice: onKGRecordCompletion: recordMs: " + duration + ", recordPath: " + filepath);
                            callJsCallback("KgWebMobileCall.onVoiceRecord", 2, "\u5f55\u97f3\u5b8c\u6210");
                        }

                        @Override
                        public void onKGRecordStart() throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doRecordVoice: onKGRecordStart");
                            callJsCallback("KgWebMobileCall.onVoiceRecord", 1, "\u5f55\u97f3\u5f00\u59cb");
                        }

                        @Override
                        public void onKGRecordError(int what, int extra) throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.warn(TAG, "doRecordVoice: onKGRecordError: what: " + what + ", extra: " + extra);
                            callJsCallback("KgWebMobileCall.onVoiceRecord", -1, "\u5f55\u97f3\u51fa\u9519: what: " + what + ", extra: " + extra);
                        }

                        @Override
                        public void onKGRecordInfo(int what, int extra) throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doRecordVoice: onKGRecordInfo: what: " + what + ", extra: " + extra);
                        }
                    };
                }
                // Any format other than ".m4a" or ".mkv", including the ".amr" default, falls back
                // to ".amr".
                if (recordFormat.equals(".m4a")) {//m4a文件后缀
                    StoragePaths.setVoiceAmrSuffix(".m4a");
                } else if (recordFormat.equals(".mkv")) {//mkv文件后缀
                    StoragePaths.setVoiceAmrSuffix(".mkv");
                } else {
                    StoragePaths.setVoiceAmrSuffix(".amr");
                }
                PlaybackServiceUtil.setKGRecordListener(serviceHelper);
                // With accompaniment, an existing cached file is played by playRecordFile and the
                // method returns, so startKGRecord is skipped. If the file is missing, a toast is
                // shown and plain recording follows instead.
                if (withAcc == 1) {
                    if (LogUtils.enabled)
                        LogUtils.info(TAG, "filepath:" + cachedString);
                    if (FileUtils.exists(cachedString)) {
                        if (LogUtils.enabled)
                            LogUtils.info(TAG, "filepath is exist");
                        PlaybackServiceUtil.playRecordFile(cachedString, StoragePaths.h5VoiceAmrPath,
                                60000L);
                        return;
                    } else {
                        ToastUtils.show(mDelegateFragment.getActivity(),
                                "\u4f34\u594f\u672a\u4e0b\u8f7d\u5b8c\u6210");
                    }
                }
                PlaybackServiceUtil.startKGRecord(StoragePaths.h5VoiceAmrPath,
                        60000L);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 播放录音
     */
    private void doPlayVoice(String msgJson) {
        try {
            JSONObject json = new JSONObject(msgJson);
            int type = json.optInt("type", -1);//0停止，1开始
            String url = json.optString("url", "");
            String effectPlayURL = "";
            boolean localExists = new File(StoragePaths.h5VoiceAmrPath).exists();
            // A URL from the page takes precedence over the local recording. The local path is
            // used only when the URL is empty and the file exists.
            if (!TextUtils.isEmpty(url)) {
                effectPlayURL = url;
            } else if (localExists) {
                effectPlayURL = StoragePaths.h5VoiceAmrPath;
            }

            if (LogUtils.enabled)
                LogUtils.info(TAG, "doPlayVoice: type: " + type + ", effectPlayURL: " + effectPlayURL + ", url: " + url + ", localpath: " + StoragePaths.h5VoiceAmrPath);
            if (type == 0) {
                PlaybackServiceUtil.stopKGSecondPlayer();
            } else if (type == 1) {
                // With no source, the error is reported and the method returns before other
                // playback is paused.
                if (TextUtils.isEmpty(effectPlayURL)) {
                    callJsCallback("KgWebMobileCall.onVoicePlay", -1, "\u64ad\u653e\u51fa\u9519,\u65e0url\u6216\u65e0\u672c\u5730\u6587\u4ef6,url: " + url + ",\u8bf7\u68c0\u67e5localpath: " + StoragePaths.h5VoiceAmrPath);
                    return;
                }
                pauseOtherPlayback();
                if (player == null) {
                    // Created once and reused. Status codes sent to the page: 1 prepared, 3
                    // paused, 2 completed, -1 error.
                    player = new SecondPlayerListener() {

                        @Override
                        public void onPrepared() throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doPlayVoice: onPrepared");
                            callJsCallback("KgWebMobileCall.onVoicePlay", 1, "\u64ad\u653e\u5f00\u59cb");
                            // Reapplies the saved track levels each time playback is prepared,
                            // defaulting to 0 for a track never set.
                            Integer accompanyVolume = idCounts.get(0) == null ? 0 : idCounts.get(0);
                            PlaybackServiceUtil.setVolume(accompanyVolume, 0);
                            Integer voiceVolume = idCounts.get(1) == null ? 0 : idCounts.get(1);
                            PlaybackServiceUtil.setVolume(voiceVolume, 1);
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "accompanyVolume:" + accompanyVolume + ",voiceVolume:" + voiceVolume);
                        }

                        @Override
                        public void onPause() throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doPlayVoice: onPause");
                            callJsCallback("KgWebMobileCall.onVoicePlay", 3, "\u64ad\u653e\u505c\u6b62");
                        }

                        @Override
                        public void onCompletion() throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doPlayVoice: onCompletion");
                            callJsCallback("KgWebMobileCall.onVoicePlay", 2, "\u64ad\u653e\u5b8c\u6210");
                        }

                        @Override
                        public void onError(int what, int extra) throws RemoteException {
                            if (LogUtils.enabled)
                                LogUtils.info(TAG, "doPlayVoice: onError: what: " + what + ", extra: " + extra);
                            callJsCallback("KgWebMobileCall.onVoicePlay", -1, "\u64ad\u653e\u51fa\u9519: what: " + what + ", extra: " + extra);
                        }
                    };
                }

                PlaybackServiceUtil.setKGSecondPlayerListener(player);
                PlaybackServiceUtil.setKGSecondPlayerDataSourceWithPath(effectPlayURL);
                PlaybackServiceUtil.startKGSecondPlayer();
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 设置音轨音量大小
     */
    private void setTrackVolume(String trackInfo) {
        try {
            JSONObject json = new JSONObject(trackInfo);
            int volume = json.optInt("volumeLevel", -5);//音量
            //音量值范围
            if (volume < -5) {
                volume = -5;
            } else if (volume > 5) {
                volume = 5;
            }
            String engineID = json.optString("trackIndex", "accompany");//音轨ID
            //1、音轨ID 转换
            int id = "accompany".equals(engineID) ? 0 : ("voice".equals(engineID) ? 1 : 0);
            //保存音轨音量需要设置的大小
            idCounts.put(id, volume);
            //2、设置音量
            PlaybackServiceUtil.setVolume(volume, id);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 暂停其他音源
     */
    private void pauseOtherPlayback() {
        // Main playback is paused only while it is playing or buffering. FM playback is checked
        // separately.
        if (PlaybackServiceUtil.isPlaying() || PlaybackServiceUtil.isBuffering()) {
            PlaybackServiceUtil.pause(30);
        }
        if (KGFmPlaybackServiceUtil.isKGFmPlaying() || KGFmPlaybackServiceUtil.isKGFmBuffering()) {
            KGFmPlaybackServiceUtil.pauseKGFm();
        }
    }

    /**
     * 上传音频，结果回调给H5
     */
    private void uploadVoice() {
        // A missing recording is reported as status "0" at once, and no conversion or upload is
        // attempted.
        if (!new File(StoragePaths.h5VoiceAmrPath).exists()) {
            callbackWithStatus("KgWebMobileCall.uploadVoice", "0", "\u65e0\u6587\u4ef6");
            return;
        }
        // Enabled before the chain below binds to the fragment's STOP event.
        mDelegateFragment.enableRxLifeDelegate();
        // Runs on a background executor, so the possible .mkv conversion is started off the
        // calling thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                checkConvert(StoragePaths.h5VoiceAmrPath, new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        // The upload runs on the io scheduler and the result is delivered on the
                        // main thread. Binding to FragmentEvent.STOP ends the subscription once
                        // the fragment stops, and then no result is sent to the page.
                        Observable.just(file)
                                .subscribeOn(Schedulers.io())
                                .map(new Func1<File, UploadResult>() {
                                    @Override
                                    public UploadResult call(File file) {
                                        return uploadFile(file);
                                    }

                                    public UploadResult uploadFile(File file) {
                                        try {
                                            UploadClient uploader = new UploadClient();
                                            // Any exception during upload is logged and turned
                                            // into a null result.
                                            return uploader.upload(file, "EqCommentListPresenter.mBucketName");
                                        } catch (Exception e) {
                                            LogUtils.error(e);
                                            return null;
                                        }
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(mDelegateFragment.<UploadResult>bindUntilEvent(FragmentEvent.STOP))
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                        if (LogUtils.enabled)
                                            LogUtils.info(TAG, "upLoadVoice: onCompletion");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LogUtils.enabled)
                                            LogUtils.info(TAG, "upLoadVoice: onError: " + DeviceUtils.getErrorMessage(e));
                                        callbackWithStatus("KgWebMobileCall.uploadVoice", "0", "");
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        sendResult((UploadResult) t);
                                    }

                                    public void sendResult(UploadResult uploadResult) {
                                        if (LogUtils.enabled)
                                            LogUtils.info(TAG, "upLoadVoice: onNext: " + (uploadResult.isSuccess() ? "1" : "0") + ", filename: " + uploadResult.fileName);
                                        // Status "1" on success, "0" otherwise; in both cases the
                                        // file name is passed along.
                                        if (uploadResult.isSuccess()) {
                                            callbackWithStatus("KgWebMobileCall.uploadVoice", "1", uploadResult.fileName);
                                        } else {
                                            callbackWithStatus("KgWebMobileCall.uploadVoice", "0", uploadResult.fileName);
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * .mkv录音先转换成同名.m4a，再交给回调；其他格式直接回调
     */
    private void checkConvert(String sourcePath, final FileCallback callback) {
        if (LogUtils.enabled)
            LogUtils.info(TAG, "checkConvert sourcePath:" + sourcePath);
        // An empty path returns without calling the callback, so the caller gets no result at all.
        if (TextUtils.isEmpty(sourcePath))
            return;
        if (sourcePath.endsWith(".mkv")) {
            // Cuts the four-character ".mkv" and appends ".m4a", so "/x/voice.mkv" becomes
            // "/x/voice.m4a".
            final String destPath = sourcePath.substring(0, sourcePath.length() - 4) + ".m4a";
            if (LogUtils.enabled)
                LogUtils.info(TAG, "checkConvert destPath:" + destPath);
            ViperAtomsController.addListener(new ConvertCallback.ConvertCallbackStub() {
                @Override
                public void onConvertStart() throws RemoteException {
                    if (LogUtils.enabled)
                        LogUtils.debug(TAG, "convertToAlaw start-----------");
                    Integer accompanyVolume = idCounts.get(0) == null ? 0 : idCounts.get(0);
                    // Conversion starts from the levels saved by setTrackVolume, or 0 for a track
                    // never set.
                    ViperAtomsController.setAccompanyVolume(accompanyVolume);
                    Integer voiceVolume = idCounts.get(1) == null ? 0 : idCounts.get(1);
                    ViperAtomsController.setVoiceVolume(voiceVolume);
                }

                @Override
                public void onConvertCompleted() throws RemoteException {
                    if (LogUtils.enabled)
                        LogUtils.debug(TAG, "convertToAlaw completed-----------");
                    // The listener removes itself on completion and on error, so it cannot fire
                    // again for a later conversion.
                    ViperAtomsController.removeListener(this);
                    if (callback != null)
                        callback.onFileReady(new File(destPath));
                }

                @Override
                public void onConvertError(int what, int extra) throws RemoteException {
                    if (LogUtils.enabled)
                        LogUtils.verbose(TAG, "convertToAlaw onError what = " + what + ", extra = " + extra);
                    ViperAtomsController.removeListener(this);
                    // On conversion error the page is told directly with status "0". The
                    // FileCallback is never called in that case.
                    callbackWithStatus("KgWebMobileCall.uploadVoice", "0", "");
                }
            });
            ViperAtomsController.convert(sourcePath, destPath);
        } else if (callback != null) {
            callback.onFileReady(new File(sourcePath));
        }
    }

    /**
     * Receives the file to upload: the source itself, or the .m4a produced from an .mkv.
     */
    private interface FileCallback {
        public void onFileReady(File file);
    }

    private void parseKeyword(String keywordjson) {
        if (!TextUtils.isEmpty(keywordjson)) {
            try {
                JSONObject json = new JSONObject(keywordjson);
                json.getString("keyword");
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    private void showCoin(String jsondata) {
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject json = new JSONObject(jsondata);
                // A missing "coin" shows the dialog with 0.
                double totalGold = json.optDouble("coin", 0);
                NavigationMoreUtils.showCoinDialog(mDelegateFragment.getContext(), totalGold);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    private void setAvatarPendant(String jsondata) {
        // Ignored for empty input or when no user is logged in. The event carries the current
        // user's id and the raw JSON.
        if (TextUtils.isEmpty(jsondata) || !UserEnvironment.isLogin()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsondata);
            String url = json.optString("url");
            String dynamic = json.optString("dynamic");
            int pendant_id = json.optInt("pendant_id");
            String pendant_name = json.optString("pendant_name");
            AvatorPendantModel avatorPendantModel = new AvatorPendantModel();
            AvatorPendantModel.DenpantData denpantData = new com.zaltatro.android.denpant.model.AvatorPendantModel.DenpantData();
            denpantData.setUrl(url);
            denpantData.setDynamic(dynamic);
            denpantData.setPendant_id(pendant_id);
            denpantData.setPendant_name(pendant_name);
            avatorPendantModel.setData(denpantData);
            // Always posted with status 1.
            avatorPendantModel.setStatus(1);
            avatorPendantModel.setUser_id(UserEnvironment.getUserId());
            PendantChangeEvent pendant = new PendantChangeEvent(avatorPendantModel);
            pendant.setRawJson(jsondata);
            EventBus.getDefault().post(pendant);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters are not read. Posts the open event and always returns status "1".
     */
    private String notifyPendantChange(String jsonParams) {
        EventBus.getDefault().post(new PendantOpenEvent(mDelegateFragment));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    private String setKeepOpen(String json) {
        boolean isNotClose = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("isNotClose", 0) == 1) {
                isNotClose = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a UserAccountFragment host takes the flag. If parsing fails, false is applied, and
        // status "1" is still returned.
        if (mDelegateFragment instanceof UserAccountFragment) {
            ((UserAccountFragment) mDelegateFragment).setNotClose(isNotClose);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void handleMeetByAccident(int what, String msg) {
        if (LogUtils.enabled)
            LogUtils.info("MeetByAccident", "handleMeetByAccident");
        clearState();

    }

    private String notifyPackageStateChange(String jsonParams) {
        int isUpdate = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            isUpdate = jsonObject.optInt("isUpdate", 0);
            jsonObject.optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The broadcast is sent only for isUpdate == 1. Status "1" is returned whether or not
        // parsing succeeded.
        if (isUpdate == 1)
            IntentBroadcaster.send(new Intent("kugoudouge.com.kugou.android.action.music_package_state_change"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
