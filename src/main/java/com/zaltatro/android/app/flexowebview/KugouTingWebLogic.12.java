package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.google.zxing.Result;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.eq.EqUtils;
import com.zaltatro.android.app.flexowebview.component.WebComponent;
import com.zaltatro.android.app.flexowebview.loader.UrlLoader;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.player.comment.util.CameraPicker;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.config.UserPrefs;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.environment.CommonEnv;
import com.zaltatro.common.listener.WebLogicListener;
import com.zaltatro.common.msgcenter.utils.VipNotifier;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.useraccount.app.RegBaseFragment;
import com.zaltatro.common.useraccount.app.helper.AccountHelper;
import com.zaltatro.common.useraccount.app.helper.AuthHelper;
import com.zaltatro.common.useraccount.app.helper.LoginHelper;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserInfoProtocol;
import com.zaltatro.common.useraccount.utils.Base64Utils;
import com.zaltatro.common.useraccount.utils.UserVipUtils;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.utils.StringEncoder;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.common.utils.dialog.DialogUtils;
import com.zaltatro.framework.musicfees.config.SegmentConfig;
import com.zaltatro.framework.musicfees.musicv3.PlayQueueCache;
import com.zaltatro.framework.netmusic.api.NetMusicApi;
import com.zaltatro.framework.service.connection.ServiceHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the web page and native features. Results go back to the page as
 * "javascript:KgWebMobileCall.*(json)" calls through mWebCallback. It covers playback status,
 * sound effects, uploads, recordings and results from pages it starts.
 */
public class KugouTingWebLogic extends BaseWebInterface implements
    CustomMultiPartEntity.ProgressListener, PageVisibilityListener, WebLogicListener,
    NetMusicApi.Callback {

    private final static String TAG = KugouTingWebLogic.class.getSimpleName();
    private BroadcastReceiver receiver;
    private WebComponent webComponent;
    private AuthHelper accountCallback;
    private FlexoWebHelper webHelper;
    int stateCode;
    private ServiceHelper serviceHelper;
    private boolean canSwipe;

    /**
     * 上传图片
     */
    private String mPhotoPath;
    private long mPicSize;
    private int mSwingAccuracy;
    private MediaMetadataRetriever metadataRetriever;// 声明全局变量
    private boolean pageVisible;
    private AccountHelper accountHelper;
    private LoginHelper mLoginListener;
    private String lastUrl;
    public boolean isActive = false;
    protected boolean isEqOpen = false;   // 是否打开均衡器
    protected int mode = -3;// 保存的音效模式
    private boolean hasLoaded = false;
    /**
     * Forwards only while a web callback is attached; otherwise the URL is dropped.
     */
    private UrlLoader.Callback loadUrlCallback = new UrlLoader.Callback() {
        @Override
        public void onLoadUrl(String url) {
            if (mWebCallback != null) {
                mWebCallback.loadUrl(url);
            }
        }
    };
    private DelegateFragment mDelegateFragment;
    private Context mContext;
    private DelegateCallback delegateCallback;

    /**
     * 播放
     * status 1：正在播放；2：其他状态；3：已退出；4：缓冲中；5：未初始化
     */
    public String buildPlaybackJson(String status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("hash", PlaybackServiceUtil.getCurrentHashvalue());
            ret.put("mixsongId", PlaybackServiceUtil.getCurrentMixSongId());
            String albumId = PlaybackServiceUtil.getCurrentAlbumId();
            ret.put("albumId", albumId == null ? "" : albumId);//使用"" 而不是无此元素
            if (PlaybackServiceUtil.isPlayChannelMusic()) {
                ret.put("radioID", PlaybackServiceUtil.getChannelId());
            } else {
                ret.put("radioID", 0);
            }

            if (PlaybackServiceUtil.isPlayingSegment() && SegmentConfig.isSegmentEnabled()) {

                HashOffset hashOffset = PlaybackServiceUtil.getCurrentHashOffset();
                if (hashOffset != null) {
                    ret.put("start_ms", hashOffset.getStartMs());
                    ret.put("end_ms", hashOffset.getEndMs());
                }
            }
            ret.put("tag", PlayQueueCache.getInstance().getTag());
            return ret.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
            return "";
        }
    }

    /**
     * The checks run in order, so playing beats buffering, buffering beats exited, and exited
     * beats uninitialized. For example, a service that is exiting but still buffering reports "4".
     * Every branch overwrites the initial "5". Returns "" on a JSON error.
     */
    public String getPlayerStatus() {
        String status = "5";
        if (PlaybackServiceUtil.isPlaying())
            status = "1";
        else if (PlaybackServiceUtil.isBuffering())
            status = "4";
        else if (EnvManager.isExit())
            status = "3";
        else if (!PlaybackServiceUtil.isInitialized())
            status = "5";
        else
            status = "2";

        JSONObject ret = new JSONObject();
        String runStatus = "";
        try {
            ret.put("status", status);
            ret.put("hash", PlaybackServiceUtil.getCurrentHashvalue());
            runStatus = ret.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return runStatus;
    }

    public String getVipStatus(String vipStatus) {
        JSONObject ret = new JSONObject();
        String runStatus = "";
        try {
            ret.put("status", vipStatus);
            runStatus = ret.toString();
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return runStatus;
    }

    /**
     * A missing or unparsable "type" counts as off, because optInt gives 0. mSwingAccuracy is read
     * from AppConfig only in the off branch. So type 1 registers the sensor only if an earlier off
     * call stored a positive accuracy.
     */
    public void switchShark(String option) {
        if (TextUtils.isEmpty(option))
            return;
        try {
            JSONObject json = new JSONObject(option);
            int type = json.optInt("type");
            if (type == 1)//开
            {
                if (mSwingAccuracy > 0) {
                    PlaybackServiceUtil.registerSensorEvent();
                }
            } else {
                mSwingAccuracy = AppConfig.getInstance().getSwingAccuracy();
                if (mSwingAccuracy > 0) {
                    PlaybackServiceUtil.unRegisterSensorEvent();
                }
            }
        } catch (JSONException e) {
            LogUtils.printError(e);
        }

    }

    /**
     * With the equalizer closed, the page state is reset: default EQ, neutral strengths and no
     * special effect.
     */
    private void recoverEQ() {
        if (isEqOpen) {
            recoverEQEffect();
        } else {
            setCommonEffect();
            closeSpecialEffect();
        }
    }

    /**
     * Modes 0, -2 and -1 reset to defaults first, then switch on one special effect. Any other
     * mode restores the saved EQ bands and strengths. The BV array is read as [bass, virtualizer,
     * balance], the same order saveQVValue takes.
     */
    private void recoverEQEffect() {
        switch (mode) {
            case 0:
                setCommonEffect();
                openWyfeffec();
                break;
            case -2:
                setCommonEffect();
                openClearVoice();
                break;
            case -1:
                setCommonEffect();
                openDymaicBass();
                break;
            default:
                //初始化当前EQ和QV的值
                int[] currentEQValue = EqUtils.getCurrentEqValues();
                int[] currentBVValue = EqUtils.getCurrentBvValues();
                closeSpecialEffect();
                PlaybackServiceUtil.setEQ(currentEQValue);
                saveQVValue(currentBVValue[0], currentBVValue[1], currentBVValue[2]);

                printEQValue(currentEQValue);
                printBVValue(currentBVValue);

                break;


        }


    }
    private void printEQValue(int[] currentEQValue){
        String str = "";
        for (int i : currentEQValue) {
            str += i + ",";
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("soundfx", "currentEQValue值:" + str);
        }
    }

    private void printBVValue(int[] currentBVValue) {

        String str = "";
        for (int i : currentBVValue) {
            str += i + ",";
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("soundfx", "currentBVValue值:" + str);
        }
    }

    private void closeSpecialEffect() {
        EqUtils.closeSpecialEffect();
    }

    /**
     * 恢复默认效果
     */
    private void setCommonEffect() {
        //重置虚拟环绕，虚拟低音，左右声道平衡值
        saveQVValue(0, 0, 50);
        // Strengths (0, 0, 50) are applied and stored before the default EQ bands are set.
        PlaybackServiceUtil.setEQ(EqUtils.DEFAULT_EQ_VALUES);
    }

    /**
     * 设置虚拟化、声道平衡、重低音强度值
     */
    private void saveQVValue(int bassStrength, int environmentStrength, int rightStrength) {
        //设置重低音强度值
        PlaybackServiceUtil.setBassBoost(bassStrength);
        //设置虚拟环绕强度值
        PlaybackServiceUtil.setVirtualizer(environmentStrength);
        //设置左右声道平衡值
        PlaybackServiceUtil.setVolumeBalance(rightStrength);

        // Each value is both applied to playback and saved, so restored settings match what is
        // stored.
        EqUtils.saveBassStrength(mContext, bassStrength);
        EqUtils.saveVirtualizerStrength(mContext, environmentStrength);
        EqUtils.saveVolumeBalance(mContext, rightStrength);
    }

    /**
     * 打开清晰人声
     */
    private void openClearVoice() {
        // Sets the mode unless the equalizer is open and clear voice is already on, which avoids
        // reapplying an active effect.
        if (!isEqOpen || !PlaybackServiceUtil.isClearVoice()) {
            EqUtils.setEffectMode(-2);
        }
    }

    /**
     * 打开动态低音
     */
    private void openDymaicBass() {
        // Same rule as clear voice: skipped only when the equalizer is open and dynamic bass is
        // already active.
        if (!isEqOpen || !PlaybackServiceUtil.isDymaicBass()) {
            EqUtils.setEffectMode(-1);
        }
    }

    private void openWyfeffec() {
        EqUtils.setEffectMode(0);
        if (LogUtils.isDebug) {
            LogUtils.info("soundfx", "isEarplugMode():"+isEarplugMode());
        }
        // The effect is enabled only with a wired headset or A2DP output, and only if the user has
        // not closed it. Without headphones it is always disabled. With headphones and the effect
        // closed, the current state is left unchanged.
        if(isEarplugMode()){
            if(!AppConfig.getInstance().isWyfEffectClosed())
                PlaybackServiceUtil.setWYFEffectEnable(true);
        }else {
            PlaybackServiceUtil.setWYFEffectEnable(false);
        }
    }

    private boolean isEarplugMode() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    private String getIdentificationStatus(int status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "getIdentificationStatus: status=" + status);
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return ret.toString();
    }

    /**
     * err_code is sent as a string, while status stays numeric.
     */
    private String getLivenessResultJson(int status, int errCode, String errMsg, String megliveData, String bizToken) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("err_code", String.valueOf(errCode));
            ret.put("err_msg", errMsg);
            ret.put("meglive_data", megliveData);
            ret.put("biz_token", bizToken);
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return ret.toString();
    }

    private String getStatusJson(String status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (LogUtils.isDebug)
                LogUtils.info(TAG, "getStatus: status=" + status);
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        return ret.toString();
    }

    /**
     * Uses the same status order as getPlayerStatus, but returns the full playback payload.
     */
    private String getCurrentPlayStatus() {
        if (PlaybackServiceUtil.isPlaying()) {
            return buildPlaybackJson("1");
        } else if (PlaybackServiceUtil.isBuffering()) {
            return buildPlaybackJson("4");
        } else if (EnvManager.isExit()) {
            return buildPlaybackJson("3");
        } else if (!PlaybackServiceUtil.isInitialized()) {
            return buildPlaybackJson("5");
        } else {
            return buildPlaybackJson("2");
        }
    }

    private void openLyricMakePage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_player", false);
        bundle.putString("page_path", "求歌词榜");
        bundle.putString("path", " ");
        bundle.putInt("enter_lyric_make_page", 2);
        NavigationUtils.openFelxoFragmentWithBundle(bundle);
    }

    protected void showPayFailToast(String strMess) {
        // An empty message falls back to the generic pay-failure text.
        DialogUtils.showAlert(mDelegateFragment.getActivity(),
            mDelegateFragment.getString(R.string.dialog_save_title), TextUtils.isEmpty(strMess)
                ? mDelegateFragment.getString(R.string.pay_fail) : strMess);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction("kugoudouge.com.kugou.android.user_login_success");

        intentFilter.addAction("kugoudouge.com.kugou.android.login_faild");
        intentFilter.addAction("kugoudouge.com.kugou.android.user_logout");
        intentFilter.addAction("kugoudouge.com.kugou.android.net_mode_changed_action");

        intentFilter.addAction(RegBaseFragment.ACTION_REGISTER);

        //播放状态变动
        intentFilter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        intentFilter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        intentFilter.addAction("kugoudouge.com.kugou.android.music.playerror");
        //支付结果回调
        intentFilter.addAction("com.zaltatro.android.action.wxpay.result");
        intentFilter.addAction("kugoudouge.com.kugou.android.action.ksmodule.status");
        //卡券添加回调
        intentFilter.addAction("com.zaltatro.android.action.wx_card_callback_status");
        // Registered with the local broadcaster; unregisterReceiver removes it.
        IntentBroadcaster.registerLocalReceiver(mReceiver, intentFilter);

    }

    public void unregisterReceiver() {
        IntentBroadcaster.unregisterLocalReceiver(mReceiver);

        // The receiver field is cleared under the class lock, so a second unregister call does
        // nothing.
        synchronized (KugouTingWebLogic.class) {
            if (receiver != null) {
                IntentBroadcaster.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    @Override
    public void transferred(double num) {
        // Clamps progress to [0, mPicSize], which keeps the percentage between 0 and 100. For
        // example, 500 of 2000 bytes gives 0.25, reported as "25".
        if (num < 0) {
            num = 0;
        }
        if (num > mPicSize) {
            num = (double) mPicSize;
        }
        double percent = (double) num / mPicSize;
        String status = getUploadPicStatus("1", "1", String.valueOf((int) (percent * 100)), mPhotoPath, "", "上传中");
        Log.i("web", status);
        callUploadStatus(status);
    }

    /**
     * 刷新VIP信息，并把结果回调给页面
     */
    private void refreshVipInfo() {
        final UserInfo userInfo = CommonEnv.getUserInfo();
        // A non-positive userId reports "0" at once, without a request.
        if (userInfo.userId > 0L) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    UserData data = new UserInfoProtocol().request(userInfo.userId, userInfo.token);
                    // Only a reply with status 1 counts as success. The data is stored and the VIP
                    // change is broadcast before the page gets "1". Any other reply, including
                    // none, sends "0".
                    if (data != null && 1 == data.getStatus()) {
                        CommonEnv.setUserData(data);
                        UserPrefs.getInstance().putInt("user_music_type", data.getMusicType());
                        UserPrefs.getInstance().putInt("localviptype", data.getVipType());
                        UserPrefs.getInstance().putInt("year_vom_type", data.getYearVomType());
                        UserVipUtils.saveVipInfo(data);
                        UserPrefs.getInstance().putString("user_vip_end_time", data.getVipEndTime());
                        UserPrefs.getInstance().putString("user_music_end_time", data.getMusicEndTime());
                        UserPrefs.getInstance().putString("user_music_reset_time", data.getMusicResetTime());
                        VipNotifier.notifyVipChanged(data.getVipType(), data.getMusicType(), false);
                        String vipStatus = getVipStatus("1");
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.getVipStatus(" + vipStatus + ")");
                    } else {
                        String vipStatus = getVipStatus("0");
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.getVipStatus(" + vipStatus + ")");
                    }
                }
            });
        } else {
            String vipStatus = getVipStatus("0");
            mWebCallback.loadUrl("javascript:KgWebMobileCall.getVipStatus(" + vipStatus + ")");
        }
    }

    @Override
    public void onActivityResult(int origin, int resultCode, Intent data) {
        if (LogUtils.isDebug) {
            LogUtils.debug("webresult", "onActivityResult" + origin + " " + resultCode);
        }
        // Payment results are handled whatever the resultCode. "success" maps to ("1","0"), "fail"
        // to ("0","0") and "cancel" to ("2","100011"). Any other value sends nothing.
        if (data != null && data.hasExtra("pay_result") && origin == 10) {
            Bundle b = data.getExtras();
            String str = b.getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                notifyPayStatus("1", "0");

            } else if (str.equalsIgnoreCase("fail")) {
                notifyPayStatus("0", "0");
            } else if (str.equalsIgnoreCase("cancel")) {
                notifyPayStatus("2", "100011");
            }
        }

        // Origin 17 with code 22 also takes the success path. If handleActivityResult consumes the
        // result, the method returns before the helpers at the end see it.
        if (resultCode == Activity.RESULT_OK || (origin == 17 && resultCode == 22)) {
            if (handleActivityResult(origin, resultCode, data))
                return;

            if (origin == 3) {
                // Without result data, the share type is reported as "06".
                String status = getShareStatus("1", data == null ? "06" : data.getStringExtra("type"));
                mWebCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + status + ")");
            } else if (origin == 1) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // The path is kept in mPhotoPath because upload progress reports it back to the
                // page.
                mPhotoPath = KugouWebUtils.getPath(mContext, uri);
                upLoadPic(mPhotoPath);
            } else if (origin == 5) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                mPhotoPath = KugouWebUtils.getPath(mContext, uri);
                Result result = decodeQrCode(mPhotoPath);
                if (result != null) {
                    trackImportType("0", result.getText());
                } else {

                    mDelegateFragment.showToast("二维码识别失败");
                }
            } else if (origin == 2) {
                // Relies on mPhotoPath already holding the photo path; if it is null, nothing is
                // uploaded.
                if (null == mPhotoPath) {
                    return;
                }
                upLoadPic(mPhotoPath);
            } else if (origin == 4) {
                if (data == null) {
                    sendRecordStatus(0, "");
                    return;
                } else {
                    ByteArrayOutputStream btp = null;
                    try {
                        btp = new ByteArrayOutputStream();
                        Bitmap video = getVideoThumbnail(data);
                        // The thumbnail is JPEG at quality 50 and is sent to the page as a base64
                        // data URI.
                        video.compress(Bitmap.CompressFormat.JPEG, 50, btp);
                    } catch (Exception e) {
                        LogUtils.printError(e);
                        sendRecordStatus(0, "");
                    }
                    String base64_content = Base64Utils.encode(btp.toByteArray());
                    if (StringUtils.isNullOrEmpty(base64_content)) {
                        sendRecordStatus(0, "");
                    } else {
                        String videoImagePath = "data:image/jpg;base64," + base64_content;
                        sendRecordStatus(1, videoImagePath);
                    }
                }
            } else if (origin == 6) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Crop is started with request code 8, so its result arrives in the origin 8
                    // branch below.
                    CameraPicker.openCrop(mDelegateFragment, uri, 8, 532, 556);
                }
            } else if (origin == 7) {
                if (FileUtils.isFileExist(CameraPicker.cameraImagePath)) {
                    Uri uri = Uri.fromFile(new StoragePathFile(CameraPicker.cameraImagePath));
                    CameraPicker.openCrop(mDelegateFragment, uri, 8, 532, 556);
                }
            } else if (origin == 8) {
                if (data != null) {
                    handleAuthMeetImage(data);
                }
            } else if (origin == 9) {
                callVideoListCallback(data.getStringExtra("data_video"));
            } else if (origin == 4002) {
                if (data != null) {
                    String output = (String) data.getCharSequenceExtra("data");
                    int type = data.getIntExtra("type", 0);
                    // Only type 0 is reported, and it is labeled "sign"; other types send nothing.
                    if (type == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject()
                                .put("type", "sign")
                                .put("status", 1)
                                .put("data", output);
                            String json = jsonObject.toString();
                            if (LogUtils.isDebug)
                                LogUtils.debug(TAG, "returnEditMeetUserInfo json: " + json);
                            mWebCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                        } catch (JSONException je) {
                          
                        }
                    }
                }
            } else if (origin == 4004) {
                if (data != null) {
                    String hobby = (String) data.getCharSequenceExtra("data");
                    try {
                        JSONObject jsonObject = new JSONObject()
                            .put("type", "hobby")
                            .put("status", 1)
                            .put("data", hobby);
                        String json = jsonObject.toString();
                        if (LogUtils.isDebug)
                            LogUtils.debug(TAG, "returnEditMeetUserInfo json: " + json);
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                    } catch (JSONException je) {
                    
                    }
                }
            } else if (origin == 4003) {
                if (data != null) {
                    String profession = data.getStringExtra("data");
                    try {
                        JSONObject jsonObject = new JSONObject()
                            .put("type", "profession")
                            .put("status", 1)
                            .put("data", profession);
                        String json = jsonObject.toString();
                        if (LogUtils.isDebug)
                            LogUtils.debug(TAG, "returnEditMeetUserInfo json: " + json);
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.returnEditMeetUserInfo(" + json + ")");
                    } catch (JSONException je) {
                       
                    }
                }
            }
        } else if (origin == 3) {
            String status = getShareStatus("0", data == null ? "06" : data.getStringExtra("type"));
            mWebCallback.loadUrl("javascript:KgWebMobileCall.shareStatus(" + status + ")");
        } else if (origin == 1) {
            callUploadStatus(getUploadPicStatus("0", "1", String.valueOf(0), "", "", "用户没选择图片"));
        } else if (origin == 2) {
            callUploadStatus(getUploadPicStatus("0", "1", String.valueOf(0), "", "", "用户取消拍照"));
        } else if (origin == 4) {
            sendRecordStatus(0, "");
        } else if (origin == 9) {
            callVideoListCallback(null);
        }
        // Every result not consumed above is also passed to the account, login and auth helpers,
        // whatever its origin.
        if (accountHelper != null)
            accountHelper.onActivityResult(origin, resultCode, data);
        if (mLoginListener != null)
            mLoginListener.onActivityResult(origin, resultCode, data);
        if (accountCallback != null) {
            accountCallback.onActivityResult(origin, resultCode, data);
        }
    }

    private void sendRecordStatus(int status, String url) {

        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            if (!StringUtils.isNullOrEmpty(url))
                ret.put("url", url);
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        // The page is told first. On failure the temporary recording is deleted, so a retry starts
        // clean.
        mWebCallback.loadUrl("javascript:KgWebMobileCall.kgREC(" + ret.toString() + ")");
        if (status == 0) {
            File temp = new File(StoragePaths.RECORD_VIDEO_DIR, "temp.mp4");
            if (temp.exists()) {
                temp.delete();
            }
        }

    }

    private void callVideoListCallback(String videoList) {
        // lastUrl names the page's JS function; without it, nothing is sent.
        if (TextUtils.isEmpty(lastUrl)) {
           
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            if (TextUtils.isEmpty(videoList)) {
                ret.put("status", 0);
            } else {
                ret.put("status", 1);
                ret.put("list", new JSONArray(videoList));
            }
        } catch (JSONException e) {
            LogUtils.printError(e);
        }
        // The call has the form lastUrl('content','#'). The content is encoded twice and the "#"
        // only once, so the page must decode the content twice.
        String newUrl = StringEncoder.encode("#");
        // 内容经过两次编码
        String content = StringEncoder.encode(StringEncoder.encode(ret.toString()));
        String url = "javascript:" + lastUrl + "('" + content + "','" + newUrl + "')";
        mWebCallback.loadUrl(url);
    }


    private Bitmap getVideoThumbnail(Intent intent) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String path = intent.getStringExtra("RETURN_SAVE_PATH");
            retriever.setDataSource(path);// 设置数据源
            // Takes the frame at half the value of the duration metadata. Any failure, such as a
            // missing path or duration, returns null.
            return retriever.getFrameAtTime(Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 2);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void OnCreate() {
        // Registers the receivers and makes this object the shared web callback. The receivers are
        // undone by unregisterReceiver.
        registerReceiver();
        KugouWebCallBackUtil.setCallback(this);
    }

}
