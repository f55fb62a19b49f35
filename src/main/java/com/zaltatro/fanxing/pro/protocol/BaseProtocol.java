package com.zaltatro.fanxing.pro.protocol;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.fanxing.base.entity.TokenInvaidEvent;
import com.zaltatro.fanxing.core.encrypt.interceptor.AndroidIdEncryptInterceptor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.lifecycle.LifecycleProvider;
import com.zaltatro.framework.lifecycle.event.LifecycleEvent;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseProtocol {
    protected static final Handler handler = new SafeHandler(Looper.getMainLooper());
    public static final String CHARKEY = String.valueOf('\u0007');
    private static DiskCache diskCache = null;
    protected RequestClient mClient = null;
    protected Context context = null;
    private ProtocolResponse<?> mResponse = null;
    private Runnable mRequestRunnable;

    private Exception requestException;

    private String Tag = BaseProtocol.class.getSimpleName();
    private boolean isPhpRequestMode;
    private String token;

    private TreeMap<String, Object> sortParams = new TreeMap<>();

    private TreeMap<String, Object> pendingParams = new TreeMap<>();

    private final Object paramsLock = new Object();


    boolean isMain = false;


    protected boolean isGetMethod = false;

    /** 是否自动添加P参数 */
    private boolean isAddPParams = true;

    boolean isMobileLiveRequest = false;

    boolean isSongListRequest = false;

    boolean isRetRequest = false;

    boolean isRealSingRequest = false;

    private int appid = -1;
    private long pid = -1;

    private boolean isSongSheetCdn = false;

    public boolean isContextFinishing() {
        return context != null && context instanceof Activity && ((Activity) context).isFinishing();
    }

    public BaseProtocol(Context context) {
        this.context = context;
        mClient = new RequestClient();
        mClient.setTimeout(20000);


        if (context != null && context instanceof TagProvider) {
            mTag = ((TagProvider) context).getRequestTag();
            RequestManager.getInstance().register(this, mTag);
        }

        if (context != null && context instanceof LifecycleProvider) {
            mLifecycleProviderRef = new WeakReference<>((LifecycleProvider<LifecycleEvent>) context);
            LifecycleProvider<LifecycleEvent> provider = mLifecycleProviderRef.get();
            if (provider != null) {
                provider.lifecycle().subscribe(new LifecycleListener(this));
            }
        }

        initDiskCache(context);
    }

    private WeakReference<LifecycleProvider<LifecycleEvent>> mLifecycleProviderRef;
    private String mTag;

    private boolean mIsCancel = false;

    public void cancel() {
        if (isCancel())
            return;

        mIsCancel = true;
        LogUtils.debug("JBaseProtocol", "cancel Protocol " + getClass().getSimpleName());

        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (mResponse != null) {
                mResponse.onFinish();
                mResponse = null;
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mResponse != null) {
                        mResponse.onFinish();
                        mResponse = null;
                    }
                }
            });
        }


        // A request already handed to the executor still runs; its answer is dropped (isCancel).
    }


    public boolean isCancel() {
        return mIsCancel;
    }


    private void initDiskCache(Context context) {
        synchronized (BaseProtocol.class) {
            if (diskCache == null) {
                final File cacheFile = StorageUtils.getCacheFile(context, "kugou_fanxing_protocol");
                if (cacheFile == null) {
                    return;
                }
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                } else if (cacheFile.isFile()) {
                    // a file where the cache folder goes is removed first
                    cacheFile.delete();
                    cacheFile.mkdirs();
                } else {
                    //cacheFile存在 同时是目录的话,则不trim大小
                    cacheFile.mkdirs();
                }

                try {
                    diskCache = DiskCache.open(cacheFile, 1, 15 * 1024 * 1024);

                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }


    protected void request(final ConfigKey key, final String method, final ProtocolResponse<?> response) {
        request(false, key, method, response);
    }


    protected void request(final boolean useCache, final ConfigKey key, final String method, final ProtocolResponse<?> response) {
        mResponse = response;

        if (!checkNetworkConnected()) return;
        if (!checkEnv()) return;

        String requestUrl = buildRequestUrl(key, method);
        if (!checkRequestUrl(requestUrl)) return;

        requestUrl = processRequestUrlByDifferentLogic(requestUrl);

        if (LogUtils.isDebug) {
            LogUtils.info(Tag, "[requestService]cfgKey: " + key);

        }

        if (LogUtils.isDebug) {
            LogUtils.info(Tag, "[requestService]requestUrl: " + requestUrl);
        }
        asyncRequest(key, requestUrl, useCache);
    }

    private boolean checkEnv() {
        if (!UserEnvironment.isNetworkAllowed()) {
            if (!isMain && isValidContext(context)) {
                ToastUtils.show(context, "您开启了仅wifi联网，请在wifi环境下使用网络功能");
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFail(1111016, "您开启了仅wifi联网，请在wifi环境下使用网络功能", ErrType.client);
                }
            });
            return false;
        }
        return true;
    }

    private boolean checkNetworkConnected() {
        if (!CommonUtils.isNetworkConnected(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFail(0, "当前网络状况不佳,请联网重试~", ErrType.client);
                }
            });
            return false;
        }
        return true;
    }

    private String buildRequestUrl(ConfigKey key, String method) {
        String configValue = MainConfigManager.getInstance().getString(key);
        return TextUtils.isEmpty(configValue) ? method : configValue;
    }

    private boolean checkRequestUrl(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            if (LogUtils.isDebug) {
                LogUtils.warn("missing method name=========");
            }
            return false;
        }
        return true;
    }

    private String processRequestUrlByDifferentLogic(String requestUrl) {
        if (requestUrl.contains("applive")) {
            return kugouLiveLogic(requestUrl);
        }

        if (isMobileLiveRequest) {
            return mobileLiveLogic(requestUrl);
        }

        if (isSongListRequest || isRetRequest)
            return requestUrl;

        return otherLogic(requestUrl);
    }

    private String otherLogic(String requestUrl) {
        requestUrl = replaceRequestUrlIfTestEnv(requestUrl, "http://show.api.example/show7", UrlConfig.baseUrl);

        boolean flag = isServiceFXUrl(requestUrl) && !isGetMethod && isAddPParams;

        return flag ? requestUrl + "?_p=201&_v=" + DeviceUtils.getAppVersion(context) : requestUrl;
    }

    private String mobileLiveLogic(String requestUrl) {
        return replaceRequestUrlIfTestEnv(requestUrl, "http://show.api.example/show7", UrlConfig.baseUrl);
    }

    private String kugouLiveLogic(String requestUrl) {
        return replaceRequestUrlIfTestEnv(requestUrl, "http://live.api.example/applive", UrlConfig.liveBaseUrl);
    }

    private void asyncRequest(final ConfigKey key, final String requestUrl, final boolean useCache) {
        final TreeMap<String, Object> requestParams = pendingParams;
        pendingParams = new TreeMap<>();
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (paramsLock) {
                    sortParams = requestParams;
                    String cacheKey = null;
                    if (key != null && (useCache || saveResponseToCache())) {
                        cacheKey = getCacheKey(key.name);
                    }
                    if (useCache) {
                        requestCache(key, requestUrl, cacheKey);
                    } else {
                        requestService(key, requestUrl, cacheKey);
                    }
                    cleanParams();
                }
            }
        };
        BackgroundExecutor.getInstance().execute(mRequestRunnable);
    }

    private void requestCache(final ConfigKey key, final String requestUrl, final String cacheKey) {
        final DiskCache.CacheEntry entry = getCache(cacheKey);
        if (entry == null || TextUtils.isEmpty(entry.content)) {
            requestService(key, requestUrl, cacheKey);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    parseContent(entry.content, entry.times, true);
                }
            });
        }
    }

    private void requestService(final ConfigKey key, String requestUrl, String cacheKey) {
        final boolean isCDNRequest = isCDNMethod(requestUrl) || isGetMethod;
        putCommonParams(isCDNRequest, requestUrl.trim());
        if (isCDNRequest) {
            mClient.postCdn(key, requestUrl.trim(), buildRequestParams(requestUrl), new ResponseListener(cacheKey, this));

        } else {
            HttpEntity buildEntity = buildEntity(requestUrl);
            mClient.postService(key, requestUrl.trim(), null, buildEntity,
                    new ResponseListener(cacheKey, this));
        }
    }

    protected boolean isCDNMethod(String requestUrl) {
        return !TextUtils.isEmpty(requestUrl) && requestUrl.contains("/cdn/");
    }


    private void parseContent(String contents, long times, boolean isCache) {
        if (mResponse == null) {
            return;
        }
        mResponse.setFromCache(isCache);
        mResponse.parseContent(contents, times);
    }

    private void notifyFail(int errorCode, String errorMessage, ErrType type) {
        if (mResponse == null) {
            return;
        }
        mResponse.fail(errorCode, errorMessage, type);
        mResponse.onFinish();
    }

    private void putCommonParams(boolean cdn, String requestUrl) {
        if(isSongSheetCdn) {

            sortParams.put("version", String.valueOf(DeviceUtils.getAppVersion(context)));
        } else {

            sortParams.put("version", String.valueOf(DeviceUtils.getAppVersion(context)));
            if (sortParams.get("platform") == null) {
                sortParams.put("platform", 1);
            }

            if (isServiceFXUrl(requestUrl) && isGetMethod) {

                sortParams.put("_p", "201");
                sortParams.put("_v", DeviceUtils.getAppVersion(context));
            }

            ParamSigner.sign(requestUrl, cdn, sortParams);
        }
    }

    private HttpEntity buildSignedEntity(String requestUrl) {

        int appid = getAppid();
        long pid = getPid();
        String token = getToken();

        sortParams.put("appid", appid);
        sortParams.put("pid", pid);
        sortParams.put("token", token);

        sortParams.put("device", CommonUtils.getDeviceLabel(context));

        sortParams.put("times", System.currentTimeMillis());

        sortParams.put("channel", DeviceUtils.getChannelId(context));

        int sysVersion = android.os.Build.VERSION.SDK_INT;
        sortParams.put("sysVersion", sysVersion);

        try {
            sortParams.put("reqNo", UUID.randomUUID().toString().replaceAll("-", ""));
        } catch (Throwable e) {
            LogUtils.error("看catch住的崩溃：" + Arrays.toString(e.getStackTrace()));
        }


        AndroidIdEncryptInterceptor.maskDeviceIds(requestUrl, sortParams);

        try {
            String sign = getSign(sortParams);
            sortParams.put("sign", sign);
        } catch (ConcurrentModificationException e) {
            // 参数被并发修改时不加签名
        }

        if (LogUtils.isDebug()) {
            LogUtils.info(Tag, mapToString(sortParams));
        }

        return JsonParams.buildBody(sortParams);
    }

    private HttpEntity buildRealSingEntity(String requestUrl) {

        int appid = getAppid();
        String token = getToken();

        sortParams.put("appId", String.valueOf(appid));
        sortParams.put("pid", 93);
        sortParams.put("token", token);

        sortParams.put("device", CommonUtils.getDeviceLabel(context));

        sortParams.put("times", System.currentTimeMillis());

        sortParams.put("channel", DeviceUtils.getChannelId(context));

        int sysVersion = android.os.Build.VERSION.SDK_INT;
        sortParams.put("sysVersion", sysVersion);

        sortParams.put("reqNo", UUID.randomUUID().toString().replaceAll("-", ""));

        AndroidIdEncryptInterceptor.maskDeviceIds(requestUrl, sortParams);

        String sign = getSign(sortParams);
        sortParams.put("sign", sign);

        if (LogUtils.isDebug()) {
            LogUtils.info(Tag, mapToString(sortParams));
        }

        return JsonParams.buildBody(sortParams);
    }


    private Hashtable<String, Object> buildRequestParams(String requestUrl) {
        if (isSongListRequest || isRetRequest) {
            return buildEncodedParams(requestUrl);
        }
        return buildParams(requestUrl);
    }

    private HttpEntity buildEntity(String requestUrl) {
        if(isRealSingRequest) {
            return buildRealSingEntity(requestUrl);
        } else {
            return buildSignedEntity(requestUrl);
        }
    }

    private Hashtable<String, Object> buildEncodedParams(String requestUrl) {
        int appid = getAppid();
        String token = getToken();

        sortParams.put("appId", appid);
        sortParams.put("pid", 93);
        sortParams.put("token", token);

        sortParams.put("device", CommonUtils.getDeviceLabel(context));

        sortParams.put("times", System.currentTimeMillis());

        sortParams.put("channel", DeviceUtils.getChannelId(context));

        int sysVersion = Build.VERSION.SDK_INT;
        sortParams.put("sysVersion", sysVersion);

        AndroidIdEncryptInterceptor.maskDeviceIds(requestUrl, sortParams);

        Hashtable<String, Object> hashtable = new Hashtable<>();
        for (String key : sortParams.keySet()) {
            hashtable.put(key, StringCipher.encrypt(String.valueOf(sortParams.get(key))));
        }
        return hashtable;
    }

    private Hashtable<String, Object> buildParams(String requestUrl) {
        AndroidIdEncryptInterceptor.maskDeviceIds(requestUrl, sortParams);
        Hashtable<String, Object> hashtable = new Hashtable<>();
        for (String key : sortParams.keySet()) {
            hashtable.put(key, String.valueOf(sortParams.get(key)));
        }

        String sign = getSign(hashtable);
        if(!isSongSheetCdn) {
            hashtable.put("sign", sign);
        }

        if (LogUtils.isDebug()) {
            LogUtils.info(Tag, mapToString(sortParams));
            if (LogUtils.isDebug) {
                LogUtils.info(Tag, mapToString(hashtable));
            }
        }
        return hashtable;
    }

    public void put(String key, Object value) {
        pendingParams.put(key, value);
    }

    private void cleanParams() {
        sortParams.clear();
    }

    public class ResponseListener implements RequestClient.ResponseCallback, RequestClient.ErrorCallback {

        private String cacheKey;

        private WeakReference<BaseProtocol> ownerRef;

        @Override
        public BaseProtocol getOwner() {
            return BaseProtocol.this;
        }

        public ResponseListener(String cacheKey, BaseProtocol owner) {
            this.cacheKey = cacheKey;
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onResponse(int statusCode, String content) {
            if (LogUtils.isDebug) {
                LogUtils.info(Tag, "[response] " + content);
            }
            if (ownerRef != null && ownerRef.get() != null && ownerRef.get().isCancel()) {
                return;
            }
            if (statusCode != 200) {
                notifyFail(0, "status:" + statusCode, ErrType.server);
            } else {
                dispatchContent(content);
            }

            //请求返回后立即清除，如果协议类没有设置对应的Tag ，就不处理
            if (mTag != null && ownerRef != null && ownerRef.get() != null) {
                RequestManager.getInstance().unregister(ownerRef.get(), mTag);
            }
        }

        private void dispatchContent(String content) {
            if (isPhpRequestMode) {
                parseContent(content, 0, false);
            } else {
                parseJson(content);
            }
        }

        private void parseJson(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int errorCode = jsonObject.optInt("code", 200001);
                int ret = jsonObject.optInt("ret", 1);

                if (isRetRequest) {
                    if (ret == 0) {
                        String contents = jsonObject.optString("data");
                        long times = JsonParams.optLong(jsonObject, "times");

                        parseContent(contents, times, false);
                        if (!TextUtils.isEmpty(cacheKey)) {
                            saveCache(cacheKey, contents);
                        }
                    } else {
                        String errorMessage = jsonObject.optString("msg");
                        notifyFail(ret, errorMessage, ErrType.protocol);
                    }
                } else if (isSongListRequest || errorCode == 0) {
                    String contents = jsonObject.optString("data");
                    long times = JsonParams.optLong(jsonObject, "times");

                    parseContent(contents, times, false);
                    if (!TextUtils.isEmpty(cacheKey)) {
                        saveCache(cacheKey, contents);
                    }
                } else if(isSongSheetCdn){
                    //单独处理一下歌单cdn的返回内容
                    int status = jsonObject.optInt("status", 1);

                    if(status == 1) {
                        String contents = jsonObject.optString("data");
                        long times = JsonParams.optLong(jsonObject, "times");

                        parseContent(contents, times, false);
                        if (!TextUtils.isEmpty(cacheKey)) {
                            saveCache(cacheKey, contents);
                        }
                    } else {
                        String errorMessage = jsonObject.optString("msg");
                        notifyFail(status, errorMessage, ErrType.business);
                    }
                } else {
                    if (errorCode == 7) {
                        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.user_logout"));
                        UserEnvironment.clearUserInfo();
                        sendLoginRequestBroadcast();
                    }
                    String errorMessage = jsonObject.optString("msg");
                    ErrType add_err_type = handleCode2ErrType(errorCode);
                    notifyFail(errorCode, errorMessage, add_err_type);
                }
            } catch (JSONException e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(Tag, "" + e.getLocalizedMessage());
                }
                notifyFail(200001, "", ErrType.protocol);
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(Tag, "" + e.getLocalizedMessage());
                }
                notifyFail(200000, "", ErrType.server);
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            if (LogUtils.isDebug) {
                LogUtils.warn(Tag, "onFailure() called with: statusCode = [" + statusCode + "], content = [" + errorMessage + "]");
            }
            if (LogUtils.isDebug() && LogUtils.isDebug) {
                LogUtils.warn(Tag, "onFailure() callend exception = [" + (getOwner().getRequestException() == null ? "" :  getOwner().getRequestException().toString()) + "]");
            }
            ErrType errType = ErrType.server;
            Exception e = getOwner().getRequestException();
            if (e != null) {
                errType = ErrorHelper.toErrType(e);
                statusCode = ErrorHelper.toErrorCode(e, statusCode);
            }
            notifyFail(statusCode, errorMessage == null ? "" : errorMessage, errType);

            //请求失败后立即清除，如果协议类没有设置对应的Tag ，就不处理
            if (mTag != null && ownerRef != null && ownerRef.get() != null) {
                RequestManager.getInstance().unregister(ownerRef.get(), mTag);
            }
        }
    }

    public void sendLoginRequestBroadcast() {
        if (AppPreferences.getInstance().isAutoLogin() && context != null) {
            IntentBroadcaster.sendBroadcast(new Intent("com.zaltatro.android.autu_login"));
        } else {
            EventBus.getDefault().post(new TokenInvaidEvent());
        }
    }

    protected String mapToString(Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortParams.keySet()) {
            stringBuilder.append(key + "=" + params.get(key) + "&");
        }
        String result = stringBuilder.toString();
        if (!TextUtils.isEmpty(result)) {
            return result.substring(0, result.length() - 1);
        } else {
            return "";
        }
    }

    protected String getSign(Map<String, Object> params) {
        String str = mapToString(params);
        return getSign(TextUtils.isEmpty(str) ? "{}" : str);
    }

    protected String getSign(String params) {
        try {
            String text = params + "<SIGN_SALT>";
            String signValue = new StringCipher().encrypt(text);

            if (!TextUtils.isEmpty(signValue)) {
                String sigValue = signValue.substring(8, 24);
                return sigValue.toLowerCase();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return "";
    }

    private boolean isTestEnvironment() {
        return !"http://show.api.example/show7".equals(UrlConfig.baseUrl);
    }

    /** 是否为服务端http请求 */
    private boolean isServiceFXUrl(String requestPath) {
        return !TextUtils.isEmpty(requestPath) && !isCDNMethod(requestPath) && requestPath.contains("service.show.example");
    }

    /** 测试环境，替换oldUrl为newUrl */
    private String replaceRequestUrlIfTestEnv(String requestPath, String oldUrl, String newUrl) {
        return isTestEnvironment() ? requestPath.replace(oldUrl, newUrl) : requestPath;
    }

    protected boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }

        boolean isValid = true;
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

            //activity的软键盘隐藏掉
            CommonUtils.hideSoftInputFromActivity(activity);

            if (Build.VERSION.SDK_INT >= 17) {
                isValid = !(isActivityDestroyed(activity) || activity.isFinishing());
            } else {
                isValid = !activity.isFinishing();
            }
        }

        return isValid;
    }

    @TargetApi(17)
    private boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    public void setGetMethod(boolean isGetMethod) {
        this.isGetMethod = isGetMethod;
    }

    protected boolean saveResponseToCache() {
        //需要重写
        return false;
    }


    protected String getCacheKey(String method) {
        return getCacheKey(method, sortParams);
    }

    protected String getCacheKey(String method, Map<String, Object> params) {
        String result = method + "@" + (params == null || params.isEmpty() ? "" : params.toString());
        if (LogUtils.isDebug) {
            LogUtils.debug("cacheKey:" + result);
        }
        return StringCipher.encrypt(result);
    }

    public static DiskCache.CacheEntry getCache(String cacheKey) {
        DiskCache.CacheEntry obj = null;
        if (diskCache != null && !TextUtils.isEmpty(cacheKey)) {
            obj = diskCache.get(cacheKey);
        }
        return obj;
    }

    public static void saveCache(final String cacheKey, final String entity) {
        if (diskCache != null && !TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(entity)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (diskCache != null) {
                            diskCache.put(cacheKey, entity);
                        }
                    }
                });
            } else {
                diskCache.put(cacheKey, entity);
            }
        }
    }

    protected int getAppid() {
        int appid = this.appid;
        if (appid == -1) {
            appid = MainConfigManager.getInstance().getInt(ConfigKeys.appid);
        }

        return appid;
    }

    protected long getPid() {
        long pid = this.pid;
        if (pid == -1) {
            pid = GlobalUser.getUserId();
        }

        return pid;
    }

    protected String getToken() {
        return token == null ? UserEnvironment.getToken() : token;
    }

    public Exception getRequestException() {
        return requestException;
    }

    public void setRequestException(Exception requestException) {
        this.requestException = requestException;
    }


    public static ErrType handleCode2ErrType(int code) {
        ErrType errType = ErrType.business;

        switch (code) {
            case 1100111:
            case 1100112:
            case 1113003:
            case 1110016:
            case 1116010:
            case 1116026:
            case 1111011:
                errType = ErrType.business;
                break;
            case 1111016:
                errType = ErrType.business;
                break;
            case 1100008:
                errType = ErrType.server;
                break;
            case 1100104:
                errType = ErrType.protocol;
                break;
            case 7:
                errType = ErrType.business;
                break;
            case 1111002:
            case 1100005:
                errType = ErrType.business;
                break;
            case 10010:
            case 1100108:
            case 1100107:
            case 1100109:
            case 1100110:
            case 1116018:
            case 1116009:
            case 1112003:
            case 1119001:
            case 1112004:
            case 1110027:
                errType = ErrType.business;
                break;
        }
        return errType;
    }
}
