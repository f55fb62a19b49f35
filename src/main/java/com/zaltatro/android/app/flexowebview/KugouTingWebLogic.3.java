package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import com.zaltatro.android.R;
import com.zaltatro.android.app.common.comment.model.CommentWrapper;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.flexowebview.event.CloseSourceEvent;
import com.zaltatro.android.app.flexowebview.event.DownloadCountEvent;
import com.zaltatro.android.app.flexowebview.fee.FeeInterceptManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiczone.edit.UserSignatureEditActivity;
import com.zaltatro.android.mymusic.playlist.MineMiniAppUtils;
import com.zaltatro.android.qrcodescan.QRCodeScanFragment;
import com.zaltatro.android.qrcodescan.utils.ScanArgsParser;
import com.zaltatro.android.useraccount.ModifyUserJobActivity;
import com.zaltatro.android.useraccount.helper.PageSourceUtil;
import com.zaltatro.android.useraccount.helper.VipRedDotHelper;
import com.zaltatro.android.useraccount.vippage.VipPageHelper;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.player.callback.PlayerStateListener;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.track.TrackCallback;
import com.zaltatro.common.useraccount.CommonMessageEvent;
import com.zaltatro.common.useraccount.app.callback.base.CompleteCallback;
import com.zaltatro.common.useraccount.app.carrier.CarrierAuthUtils;
import com.zaltatro.common.useraccount.app.carrier.CarrierPhoneHelper;
import com.zaltatro.common.useraccount.app.thirdparty.AccountActionHelper;
import com.zaltatro.common.useraccount.entity.PkMatchHelper;
import com.zaltatro.common.useraccount.entity.TeleSecurityInfo;
import com.zaltatro.common.userinfo.UnbindMobileSucceedActivity;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.framework.netmusic.api.NetMusicRequest;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, TrackCallback, NetMusicRequest.Callback {

    private static final String TAG = KugouTingWebLogic.class.getSimpleName();
    private BroadcastReceiver receiver;
    private String callbackName;
    boolean cancelFlag = false, loggedIn = false;
    int loadCount;
    CarrierPhoneHelper accountHandler;
    private Context mContext;
    private Activity hostActivity;
    private DelegateFragment mDelegateFragment;
    private Listener bridge;
    private boolean canSwipe;
    private long lastClickTime;
    private BackClickListener backHandler;
    private PlayerStateListener player;
    public boolean autoResume = false;
    public String initialUrl;
    private AccountActionHelper mLoginListener;
    private boolean pendingFlag;
    private PlaybackCallback serviceHelper;
    private VideoUploader uploadHelper;

    private interface FileCallback {
        void onFile(File file);
    }

    public void handleLoginResult(String options) {
        try {
            JSONObject json = new JSONObject(options);
            int status = json.optInt("status");
            JSONObject params = json.optJSONObject("params");
            int loadType = 0, isTimeOut = 0, totalTime = 0;
            if (params != null) {
                loadType = params.optInt("loadType");
                isTimeOut = params.optInt("isTimeOut", 0);
                totalTime = params.optInt("totalTime", 0);
            }
            LoadReporter.getInstance().reportLoadWithUrl(status == 1, PageSourceUtil.getSource(mDelegateFragment), PageSourceUtil.getSource(mDelegateFragment, initialUrl), loadType, isTimeOut == 1, totalTime, false, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseUserInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int kugouid = jsonObject.optInt("kugouid");
            int sex = jsonObject.optInt("gender");
            String nickname = jsonObject.optString("nickname");
            int old = jsonObject.optInt("age");
            String headphoto = jsonObject.optString("headimg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleCloseSource(String json) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            str = jsonObject.optString("closeSource");
        } catch (JSONException e) {

        }
        if (!TextUtils.isEmpty(str)) {
            EventBus.getDefault().post(new CloseSourceEvent(str));
        }
    }

    private boolean isDownloadEnabled(String json) {
        boolean isDownload = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int allowLoad = jsonObject.optInt("downloadDK", 0);
            isDownload = (allowLoad == 1);
        } catch (Exception e) {
        }
        return isDownload;
    }

    private void postDownloadCount(String json) {
        String count = "";
        int source = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            count = jsonObject.optString("downloadCount", "");
            source = jsonObject.optInt("source");
        } catch (Exception e) {
        }
        EventBus.getDefault().post(new DownloadCountEvent(count, source));
    }

    private void handleUnbindPhone(String options) {
        try {
            JSONObject json = new JSONObject(options);
            int status = json.optInt("status");
            String new_phone = json.optString("new_phone");
            if (status == 1) {//解绑成功
                if (TextUtils.isEmpty(new_phone)) {
                    hostActivity.startActivity(new Intent(hostActivity, UnbindMobileSucceedActivity.class));
                }
                // 更新sp里面的状态
                SettingPreferences.getInstance().updateUserState(UserEnvironment.getUserId(), -1L);
                CommonMessageEvent commonMessageEvent = new CommonMessageEvent(103);
                commonMessageEvent.content = new_phone;
                EventBus.getDefault().post(commonMessageEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAccountVerify() {
        accountHandler = new CarrierPhoneHelper(mDelegateFragment, "其他");
        accountHandler.setCallback(new CarrierAuthUtils.Callback() {

            @Override
            public void onTimeout() {
                if (loggedIn == false) {
                    cancelFlag = true;
                }
            }

            @Override
            public void onSuccess(PkMatchHelper data) {
                if (cancelFlag) {
                    callbackPhoneNumber("", CarrierAuthUtils.getCommOper(data.getOperator()));
                    StatisticsEvent event = (new BaseTask(TraceEvents.PHONE_PRE_AUTH)).setSvar1(getCarrierName(data.getOperator())).setSvar2("客户端手动超时");
                    StatisticsReporter.trace(event);
                } else {
                    loggedIn = true;
                    loadCount = data.getOperator();
                    callbackPhoneNumber(data.getPhone(), CarrierAuthUtils.getCommOper(data.getOperator()));
                }
            }

            @Override
            public void onSecurityParam(String configUrl, TeleSecurityInfo.TeleSecurityParam param, String openApiId, int costType, String token) {

            }

            @Override
            public void onFailure(int code) {//预授权失败
                if (loggedIn == false && code != 0) {
                    StatisticsEvent event = (new BaseTask(TraceEvents.PHONE_PRE_AUTH)).setSvar1(String.valueOf(code)).setSvar2("预授权失败");
                    StatisticsReporter.trace(event);
                }
                callbackPhoneNumber("", CarrierAuthUtils.getCommOper(code));
            }
        });
    }

    private void callbackPhoneNumber(String phone, int commOper) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("comm_oper", commOper);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mWebCallback.loadUrl("javascript:KgWebMobileCall.commGetPhoneNumberCallback(" + jsonObject.toString() + ")");
    }

    private void bindAccountCallback() {
        if (accountHandler != null) {
            accountHandler.attachWebCallback(mWebCallback);
        }
    }

    private void setCanSwipe(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isCanSwipe = jsonObject.optBoolean("canSwipe");
            EventBus.getDefault().postSticky(new SwipeEnableEvent(isCanSwipe));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendCancellationBroadcast(String options) {
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject json = new JSONObject(options);
                long kugouId = json.optLong("kugouid", 0);
                int status = json.optInt("status", 0);
                String fr = json.optString("fr");
                Intent intent = new Intent("kugoudouge.com.kugou.android.cancellation_account");
                intent.putExtra("kugouid", kugouId);
                intent.putExtra("status", status);
                intent.putExtra("fr", fr);
                IntentBroadcaster.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    //打开二维码扫码界面
    private void openQrCodeScan(String options) {
        Bundle startArguments = null;
        boolean newView = false;
        if (!TextUtils.isEmpty(options)) {
            try {
                JSONObject json = new JSONObject(options);
                int _newView = json.optInt("new_view", 0);
                newView = (_newView == 1);
                startArguments = ScanArgsParser.parseArguments(json);
            } catch (Exception e) {
            }
        }
        if (startArguments == null) {
            startArguments = new Bundle();
        }
        if (newView) {
            mDelegateFragment.startFragment(QRCodeScanFragment.class, startArguments);
        } else {
            mDelegateFragment.replaceFragment(QRCodeScanFragment.class, startArguments);
        }
    }

    private void requestCameraPermission() {
        KGPermission.with(mContext).runtime()
                .permission("android.permission.CAMERA")
                .rationale(KGCommonRational.newInstance(hostActivity, hostActivity.getString(R.string.comm_rational_camera2_ask), hostActivity.getString(R.string.comm_rational_camera_content_face_verify), new KGCommonRational.OnRequestPermissionListener() {
                    @Override
                    public void onRequestPermission() {
                    }
                }, new KGCommonRational.OnCancelRequestListener() {
                    @Override
                    public void onCancelRequest() {
                        showCameraPermissionDenied();
                    }
                }))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        PermissionHandler.showCameraPermissionDialog(mContext, mContext.getString(R.string.permission_denied_camera_realface));
                        callbackSysAccess(0);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        callbackSysAccess(1);
                    }
                })
                .start();
    }

    private void showCameraPermissionDenied() {
        try {
            if (hostActivity != null && hostActivity.isFinishing() == false) {
                PermissionHandler.showCameraPermissionDialog(mContext, mContext.getString(R.string.permission_denied_camera_realface));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        callbackSysAccess(0);
    }

    // 把相机权限结果回调给h5
    private void callbackSysAccess(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        mWebCallback.loadUrl("javascript:KgWebMobileCall.haveSysAccess(" + jsonObject.toString() + ")");
    }

    private String openMiniApp(String josn) {
        int retCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(josn);
            int type = jsonObject.optInt("type");
            if (type == 1) {
                String appid = jsonObject.optString("appid");
                if (!TextUtils.isEmpty(appid) && MineMiniAppUtils.getInstance().isEnabled()) {
                    MineMiniAppUtils.getInstance().open(appid);
                    retCode = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", retCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void requestVoiceRecord(final String json) {
        if (DeviceUtils.requestAudioPermission(hostActivity, new Runnable() {
            @Override
            public void run() {
                doRecordVoice(json);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callJsCallback("KgWebMobileCall.onVoiceRecord", -1, "没有权限");
            }
        })) {
            doRecordVoice(json);
        }
    }

    private void postCommentAction(String options) {
        if (LogUtils.DEBUG) {
            LogUtils.debug("log.test.h5.cmd", "787 : " + options);
        }
        try {
            JSONObject json = new JSONObject(options);
            int action = json.optInt("action");
            CommentWrapper commentWrapper = new CommentWrapper(action);
            EventBus.getDefault().post(commentWrapper);
        } catch (JSONException e) {
        }
    }

    private int parseType(String options) {
        int type = 1;
        try {
            JSONObject jsonObject = new JSONObject(options);
            type = jsonObject.optInt("type", 1);
        } catch (Exception e) {
        }
        return type;
    }

    private void openUserInfo2(String options) {
        if (TextUtils.isEmpty(options)) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.info(TAG, "openUserInfo(" + options + ")");
        }
        try {
            JSONObject jsonObject = new JSONObject(options);
            String type = jsonObject.optString("type");
            String uid = jsonObject.optString("uid");
            String data = jsonObject.optString("data");

            switch (type) {
                case "sign":
                    // 编辑签名
                    openUserSignaturePage(uid, data);
                    break;

                case "hobby":
                    onPlayEvent(uid, data);
                    break;

                case "profession":
                    // 职业
                    openUserProfessionPage(uid, data);
                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 编辑签名
     * @param uid
     * @param data 用于编辑页面显示默认签名信息
     */
    private void openUserSignaturePage(String uid, String data) {
        if (LogUtils.DEBUG) {
            LogUtils.info(TAG, "openUserSignaturePage uid:" + uid + ",data:" + data);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("clickType",0);//点击类型，0为编辑签名
        bundle.putString("uid", uid);
        bundle.putString("data", data);
        Intent intent = new Intent(mContext, UserSignatureEditActivity.class);
        intent.putExtras(bundle);
        mDelegateFragment.startActivityForResult(intent, 4002);
    }


    /**
     * 编辑职业
     * @param uid
     * @param data 用于编辑页面显示默认的职业信息
     */
    private void openUserProfessionPage(String uid, String data) {
        if (LogUtils.DEBUG) {
            LogUtils.info(TAG, "openUserProfessionPage uid:" + uid + ",data:" + data);
        }
        Intent intent = new Intent(mContext, ModifyUserJobActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("uid", uid);
        mDelegateFragment.startActivityForResult(intent, 4003);
    }

    /**
     * 按配置里的三个开关生成插屏状态
     *
     * @return
     */
    private String getInsertStatus() {
        JSONObject jsonObject = new JSONObject();
        String status = MainConfigManager.getInstance().getString(AppConfigKey.INSERT_STATUS);
        try {
            if (TextUtils.isEmpty(status)) {
                jsonObject.put("status", 0);
            } else {
                jsonObject.put("status", 1);
                String[] split = status.split(",");
                if (split.length == 3) {
                    int wyyStatus = Integer.parseInt(split[0]);
                    int qqyStatus = Integer.parseInt(split[1]);
                    int kwStatus = Integer.parseInt(split[2]);
                    if (wyyStatus == 0 && qqyStatus == 0 && kwStatus == 0) {
                        jsonObject.put("status", 0);
                    } else {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("wyyisCanInsert", wyyStatus);
                        jsonData.put("qqyyisCanInsert", qqyStatus);
                        jsonData.put("kwisCanInsert", kwStatus);
                        jsonObject.put("data", jsonData);
                    }
                } else {
                    jsonObject.put("status", 0);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("zhpu_ii", "json " + jsonObject.toString());
        }
        return jsonObject.toString();
    }

    private void parseKsJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            int type = jsonObject.optInt("type");
            String img_url = jsonObject.optString("img_url");
            String extra = jsonObject.optString("extra");
            if (LogUtils.DEBUG) {
                LogUtils.info(TAG, "parseKSJson:type=" + type + ",img_url=" + img_url + ",extra=" + extra);
            }
            requestKsFaceInfo(type, img_url, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void pausePlayback(String options) {
        // 1秒内只处理一次
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000L) {
            lastClickTime = System.currentTimeMillis();
            PlaybackServiceUtil.pause(29);
            try {
                JSONObject json = new JSONObject(options);
            } catch (Exception e) {
            }
        }
    }

    // 安装完成后把包名回调给页面
    private void registerInstallReceiver(String options) {
        try {
            JSONObject json = new JSONObject(options);
            String path = json.optString("path");
            callbackName = json.optString("cb");
            if (!FileUtils.exists(path)) {
                return;
            }
            synchronized (KugouTingWebLogic.class) {
                if (receiver == null) {
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent data) {
                            if (Intent.ACTION_PACKAGE_ADDED.equals(data.getAction())
                                    && data.getData() != null) {
                                if (LogUtils.DEBUG) {
                                    LogUtils.info("FeeInterceptWebFragment", "install complete name:" + data.getData().getSchemeSpecificPart());
                                }
                                if (isCallbackName(callbackName)) {
                                    try {
                                        JSONObject data2 = new JSONObject();
                                        data2.put("status", 1);
                                        data2.put("pkgName", data.getData().getSchemeSpecificPart());
                                        mWebCallback.loadUrl("javascript:" + callbackName + "(" + data2 + ")");
                                    } catch (Exception e) {
                                        if (LogUtils.DEBUG) {
                                            LogUtils.error(e);
                                        }
                                    }
                                }
                            }
                        }
                    };
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addDataScheme("package");
                    IntentBroadcaster.registerReceiver(receiver, filter);
                }
            }
            DeviceUtils.installApk(hostActivity, path);
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                LogUtils.error(e);
            }
        }
    }

    private static boolean isCallbackName(String name) {
        return name != null && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    private String checkInstall(String options) {
        FeeInterceptManager.getInstance().setEnabled(false);
        String ret = "";
        try {
            JSONObject josn = new JSONObject(options);
            JSONObject data = new JSONObject();
            if (DeviceUtils.isAppInstalled(mDelegateFragment.getActivity(), josn.optString("pkgName"))) {
                data.put("status", 1);
            } else {
                data.put("status", 0);
            }
            ret = data.toString();
            if (LogUtils.DEBUG) {
                LogUtils.info("FeeInterceptWebFragment", "checkInstall:" + ret);
            }
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                LogUtils.error(e);
            }
        }
        return ret;
    }

    private void logTaskId(String options) {
        String taskId = "";
        try {
            JSONObject josn = new JSONObject(options);
            taskId = josn.optString("taskId");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private String getVipPage() {
        if (uploadHelper != null) {
            uploadHelper.reset();
        }
        return VipPageHelper.getPageInfo(false);
    }

    private String getUploadVideoInfo() {
        if (uploadHelper != null) {
            return uploadHelper.getUploadInfo();
        }
        return "";
    }

    private void setUploadVideoData(String options) {
        if (uploadHelper != null) {
            uploadHelper.setUploadData(options);
        }
    }

    private void handleUploadVideo(String json) {
        if (uploadHelper != null) {
            uploadHelper.upload(json);
        }
    }

    private String checkVipRed(String options) {
        try {
            JSONObject jsonObject = new JSONObject(options);
            int type = jsonObject.optInt("type");
            if (type == 1) {//检测红点
                VipRedDotHelper.check(new VipRedDotHelper.Callback() {
                    @Override
                    public void onResult(boolean show) {//show:0,隐藏，1：显示
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", show ? "1" : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mWebCallback.loadUrl("javascript:KgWebMobileCall.vipRed(" + jsonObject.toString() + ")");
                    }
                });
            } else if (type == 2) {
                VipRedDotHelper.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void handleAccountAction(String options) {
        try {
            JSONObject jsonObject = new JSONObject(options);
            int type = jsonObject.optInt("type");
            int isClose = jsonObject.optInt("isClose");//是否需要关闭
            mLoginListener = new AccountActionHelper(hostActivity, mWebCallback, new CompleteCallback() {
                @Override
                public void onComplete() {
                    finishPage();
                }
            }, isClose);
            switch (type) {
                case 1:
                    mLoginListener.startRegister();
                    break;
                case 2:
                    mLoginListener.startLogin();
                    break;
                case 3:
                    mLoginListener.recordBack();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
