package com.bytedance.sdk.openadsdk.core.startup;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.JProtect;
import com.bytedance.sdk.component.common.base.segmentStartMs;
import com.bytedance.sdk.component.common.base.GiftHelper;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.request.BaseRequest;
import com.bytedance.sdk.component.net.request.PostRequest;
import com.bytedance.sdk.component.thread.ThreadExecutor;
import com.bytedance.sdk.component.utils.PlayerStateListener;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.toolbarView;
import com.bytedance.sdk.openadsdk.core.dynamic.dynamicview.DynamicButton;
import com.bytedance.sdk.openadsdk.core.ClientInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceProps;
import com.bytedance.sdk.openadsdk.core.device.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.RootFragmentMarker;
import com.bytedance.sdk.openadsdk.extra.ExtraParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter extends com.bytedance.sdk.component.thread.NamedRunnable {

    private static final AtomicLong lastReportTime = new AtomicLong(0);

    private static boolean encryptEnabled = true;
    @SuppressLint("StaticFieldLeak")
    private static volatile DeviceInfoReporter instance;
    private final Context context;
    private final AppDownloader callback;

    private static volatile boolean reported = false;

    private DeviceInfoReporter(AppDownloader callback) {
        super(DynamicButton.decode(""));
        this.callback = callback == null ? com.bytedance.sdk.openadsdk.core.InternalContainer.getAppDownloader() : callback;
        this.context = com.bytedance.sdk.openadsdk.core.InternalContainer.getContext();

        // Other processes share the report throttle and reload requests through this receiver
        if (com.bytedance.sdk.openadsdk.core.process.AppInfo2.isMultiProcess()) {
            try {
                IntentFilter intentFilter = new IntentFilter(DynamicButton.decode(""));
                context.registerReceiver(new ReportReceiver(), intentFilter, DeviceUtils.getReceiverPermission(), toolbarView.getHandler());
            } catch (Throwable ignored) {
            }
        }
    }

    public static DeviceInfoReporter getInstance(AppDownloader callback) {
        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter(callback);
                }
            }
        }
        return instance;
    }

    private JSONObject encrypt(JSONObject data) {
        if (encryptEnabled) {
            return com.bytedance.sdk.component.utils.JsonCrypto.encrypt(data);
        }
        return data;
    }

    public static void broadcastTime(long time) {
        if (time <= 0) {
            return;
        }

        if (com.bytedance.sdk.openadsdk.core.InternalContainer.getContext() == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setPackage(DeviceUtils.getPackageName());
            intent.setAction(com.bykv.vk.component.ttvideo.mediakit.medialoader.MediaLoaderStrings.decode(""));
            intent.putExtra(com.bykv.vk.component.ttvideo.mediakit.medialoader.MediaLoaderStrings.decode(""), 1);
            intent.putExtra(com.bykv.vk.component.ttvideo.mediakit.medialoader.MediaLoaderStrings.decode(""), time);
            com.bytedance.sdk.openadsdk.core.InternalContainer.getContext().sendBroadcast(intent, DeviceUtils.getReceiverPermission());
        } catch (Throwable ignored) {
        }
    }

    // Applies the switch status from the response headers only when their signature matches
    private void verifySwitch(String realtimeConfig, Map<String, String> headers) {
        int status = 1;
        try {
            int switchStatus = 72;
            if (!TextUtils.isEmpty(realtimeConfig) && headers != null) {
                switchStatus = Integer.valueOf(headers.get(com.bykv.vk.component.ttvideo.mediakit.downloader.DownloaderStrings.decode("")));
                long timestamp = Long.valueOf(headers.get(com.bykv.vk.component.ttvideo.mediakit.downloader.DownloaderStrings.decode("")));
                String token = headers.get(com.bykv.vk.component.ttvideo.mediakit.downloader.DownloaderStrings.decode(""));
                String expectedToken = com.bytedance.sdk.openadsdk.core.verify.sign.SignUtils.sign(realtimeConfig + switchStatus + timestamp);
                if (expectedToken != null && expectedToken.equalsIgnoreCase(token)) {
                    status = switchStatus;
                }
            }
        } catch (Throwable ignored) {
        }
        SdkSwitch.switchStatus(status);
    }

    public static void broadcastReset() {

        if (com.bytedance.sdk.openadsdk.core.InternalContainer.getContext() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setPackage(DeviceUtils.getPackageName());

            intent.setAction(com.ss.android.support.res.strings.EncodedStrings.decode(""));
            intent.putExtra(com.ss.android.support.res.strings.EncodedStrings.decode(""), 2);

            com.bytedance.sdk.openadsdk.core.InternalContainer.getContext().sendBroadcast(intent,
                    DeviceUtils.getPackageName() + com.ss.android.support.res.strings.EncodedStrings.decode(""));
        } catch (Throwable ignored) {
        }
    }

    public static boolean isReported() {
        return reported;
    }

    private class ReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            PlayerStateListener.log(GiftHelper.decode(""), GiftHelper.decode(""));
            int intExtra = intent.getIntExtra(GiftHelper.decode(""), -1);
            if (intExtra == 1) {
                long timeMillis = intent.getLongExtra(GiftHelper.decode(""), -1);
                if (timeMillis > 0) {
                    lastReportTime.set(timeMillis);
                }
            } else if (intExtra == 2) {
                try {
                    if (callback != null) {
                        callback.loadLocal();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private boolean isTokenEmpty() {
        return TextUtils.isEmpty(RootFragmentMarker.getInstance().getAppId());
    }

    @JProtect
    private JSONObject buildReportJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(segmentStartMs.Strings.decode(""), DeviceInfo.getIpAddress(true));
            jsonObject.put(segmentStartMs.Strings.decode(""), DeviceProps.collect());
            jsonObject.put(segmentStartMs.Strings.decode(""), com.lannefen.qmethod.pandoraex.c.f_2.d());
            jsonObject.put(segmentStartMs.Strings.decode(""), com.bytedance.sdk.component.utils.NetworkUtils.getNetworkType(context));
            jsonObject.put(segmentStartMs.Strings.decode(""), 1);
            jsonObject.put(segmentStartMs.Strings.decode(""), 0);
            jsonObject.put(segmentStartMs.Strings.decode(""), Build.VERSION.SDK_INT);
            jsonObject.put(segmentStartMs.Strings.decode(""), String.valueOf(Build.VERSION.RELEASE));
            jsonObject.put(segmentStartMs.Strings.decode(""), SdkVersion.VERSION_NAME);
            jsonObject.put(segmentStartMs.Strings.decode(""), segmentStartMs.Strings.decode(""));
            jsonObject.put(segmentStartMs.Strings.decode(""), SdkVersion.getVersionCode());
            jsonObject.put(segmentStartMs.Strings.decode(""), com.bytedance.sdk.openadsdk.core.env.EnvInfo.get());
            jsonObject.put(segmentStartMs.Strings.decode(""), DeviceUtils.getPackageName());
            jsonObject.put(segmentStartMs.Strings.decode(""), DeviceUtils.isDeviceFlagged() ? 1 : 2);
            jsonObject.put(segmentStartMs.Strings.decode(""), DeviceUtils.getModel());
            jsonObject.put(segmentStartMs.Strings.decode(""), Build.MANUFACTURER);
            jsonObject.put(segmentStartMs.Strings.decode(""), RootFragmentMarker.getInstance().getAppId());

            long time = System.currentTimeMillis() / 1000;
            jsonObject.put(segmentStartMs.Strings.decode(""), time);
            String tokenSrc = "";
            if (RootFragmentMarker.getInstance().getAppId() != null) {
                tokenSrc = RootFragmentMarker.getInstance().getAppId()
                        .concat(String.valueOf(time))
                        .concat(SdkVersion.VERSION_NAME);
            }
            jsonObject.put(segmentStartMs.Strings.decode(""), com.bytedance.sdk.component.utils.DigestUtils.digest(tokenSrc));
            PlayerStateListener.log(segmentStartMs.Strings.decode(""),
                    segmentStartMs.Strings.decode("") +
                            DeviceUtils.getModel() +
                            segmentStartMs.Strings.decode("") +
                            Build.MANUFACTURER);

            jsonObject.put(GiftHelper.decode(""), DeviceInfo.getLanguageTag());
            jsonObject.put(GiftHelper.decode(""), GiftHelper.decode(""));
            jsonObject.put(GiftHelper.decode(""), ClientInfo.getInstance().getValue());

            ExtraParams.appendTo(context, jsonObject);
            ExtraParams.appendExtrasTo(context, jsonObject);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    public void report() {
        try {
            if (isTokenEmpty()) {
                return;
            }
            // At most one report every ten minutes
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastReportTime.get() < 600000L) {
                return;
            }
            lastReportTime.set(currentTimeMillis);

            if (com.bytedance.sdk.openadsdk.core.process.AppInfo2.isMultiProcess()) {
                broadcastTime(currentTimeMillis);
            }

            ThreadExecutor.execute(this, 10);
        } catch (Throwable ignored) {
            PlayerStateListener.logError(segmentStartMs.Strings.decode(""), segmentStartMs.Strings.decode(""), ignored);
        }
    }

    @Override
    public void run() {
        if (!com.bytedance.sdk.component.utils.NetworkUtils.isConnected(context)) {
            try {
                callback.loadLocal();
            } catch (Throwable ignored) {
            }
            return;
        }

        if (isTokenEmpty()) {
            return;
        }
        JSONObject json = buildReportJson();
        PostRequest postRequest =
                com.bytedance.sdk.openadsdk.core.net.NetManager
                        .getInstance()
                        .getClient()
                        .newPostRequest();
        postRequest.setUrl(DeviceUtils.buildUrl(GiftHelper.decode("")));
        postRequest.addHeader(GiftHelper.decode(""), DeviceUtils.getUserAgent());
        postRequest.setJson(encrypt(json).toString());
        postRequest.enqueue(
                new NetCallback() {
                    @Override
                    public void onResponse(BaseRequest request, NetResponse response) {
                        if (response != null
                                && response.isSuccess()
                                && !TextUtils.isEmpty(response.getBody())) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response.getBody());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                String realtimeConfig = null;
                                // An encrypted payload replaces the plain response body
                                if (json.optInt(GiftHelper.decode(""), -1) == 3) {
                                    realtimeConfig = com.bytedance.sdk.component.utils.JsonCrypto.decrypt(json.optString(GiftHelper.decode("")));
                                    if (!TextUtils.isEmpty(realtimeConfig)) {
                                        try {
                                            json = new JSONObject(realtimeConfig);
                                        } catch (Throwable throwable) {
                                            PlayerStateListener.logError(GiftHelper.decode(""), GiftHelper.decode(""), throwable);
                                        }
                                    }
                                }
                                try {
                                    Map<String, String> headers = response.getHeaders();
                                    verifySwitch(realtimeConfig, headers);
                                } catch (Throwable ignored) {
                                }

                                try {
                                    callback.applySettings(json);
                                    if (!reported) {
                                        reported = true;
                                        ExtraParams.onFirstReport();
                                    }
                                } catch (Throwable ignored) {
                                }
                                com.bytedance.sdk.openadsdk.core.settings.SettingsObserver.getInstance().onUpdated();

                                if (com.bytedance.sdk.openadsdk.core.process.AppInfo2.isMultiProcess()) {
                                    broadcastReset();
                                }
                                return;
                            }
                        }

                        try {
                            callback.loadLocal();
                            com.bytedance.sdk.openadsdk.core.InternalContainer.getAppDownloader().notifyLoaded();
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void onFailure(BaseRequest request, IOException exception) {
                        try {
                            callback.loadLocal();
                            com.bytedance.sdk.openadsdk.core.InternalContainer.getAppDownloader().notifyLoaded();
                        } catch (Throwable ignored) {
                        }
                    }
                });
    }
}
