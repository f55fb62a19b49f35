package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zaltatro.android.R;
import com.zaltatro.android.userCenter.UserCenterUtils;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmReporter;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.settings.SettingsManager;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.PhoneUtils;
import com.zaltatro.common.utils.StringCodec;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.fanxing.util.ParamUtils;
import com.zaltatro.ktv.android.common.account.LoginHelper;
import com.zaltatro.ktv.android.common.constant.KtvConstants;
import com.zaltatro.ktv.android.common.dialog.DialogUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.util.AppStateUtils;
import com.zaltatro.ktv.android.protocol.core.CacheDirUtils;
import com.zaltatro.ktv.android.protocol.core.DiskCache;
import com.zaltatro.ktv.android.protocol.core.ErrorMessages;
import com.zaltatro.ktv.android.protocol.core.ErrorSource;
import com.zaltatro.ktv.android.protocol.core.ProtocolResponse;
import com.zaltatro.ktv.framework.common.http.KgHttpClient;
import com.zaltatro.ktv.framework.common.http.KtvHttpConfigurator;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.MediaPathUtils;
import com.zaltatro.ktv.framework.common.util.SignUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jaltador.small.g;
import net.jaltador.small.h;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PY相关基础protocol类
 */
public class PYJsonBaseProtocol {
    protected static final int TIME_OUT = 20000;
    protected static final ExecutorService cacheExecutor = Executors.newFixedThreadPool(30);
    public static final char CHAR_KEY = '\u0007';//列表参数的分隔字符：响铃
    private static final int MAX_CACHE_SIZE = 15 * 1024 * 1024;
    public static long timeDifference = 0;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog accountSealesDialog;
    private static final String DISK_CACHE_NAME = "kugou_ktv_protocol";
    private static int appVersion = 1;
    private static File cacheDir;
    private static DiskCache diskCache = null;
    private boolean runInBackground = false;
    protected KgHttpClient kgClient = null;

    protected Context context = null;
    protected String url;
    protected ProtocolResponse<?> mResponse = null;
    private ConfigKey cfgKey;
    protected volatile Map<String, Object> ktvParams = new ConcurrentSkipListMap<String, Object>();
    protected TreeMap<String, Object> ktvBackupParams = new TreeMap<String, Object>();

    protected int mStatus;

    public PYJsonBaseProtocol(Context ctx) {
        context = ctx;
        if (kgClient == null) {
            kgClient = new KgHttpClient();
            kgClient.setTimeout(TIME_OUT);
        }

        //获取ktv baseUrl configurator中的baseUrl一定要初始化
        KtvHttpConfigurator.configure(KtvConstants.getBaseUrl());

        synchronized (PYJsonBaseProtocol.class) {
            if (diskCache == null) {
                appVersion = DeviceUtils.getVersionCode(context);
                cacheDir = CacheDirUtils.getCacheDir(ctx, DISK_CACHE_NAME, appVersion + "");
                if (cacheDir != null) {
                    if (!cacheDir.exists()) {
                        File parentFile = cacheDir.getParentFile();
                        if (parentFile.exists()) {
                            FileUtils.deleteFile(parentFile.getPath());
                        }
                        cacheDir.mkdirs();
                    } else {
                        if (cacheDir.isFile()) {
                            FileUtils.removeFile(cacheDir, 3);
                        }
                        cacheDir.mkdirs();
                    }
                    try {
                        diskCache = DiskCache.open(cacheDir, appVersion, MAX_CACHE_SIZE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 是否在后台运行此协议
     */
    protected boolean isRunInBackground() {
        return runInBackground;
    }

    /**
     * 设置在后台运行此协议
     */
    public void setIsRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    /**
     * 请求王网络成功后是否存入缓存，如果是列表页面请调用{@link #saveEmptyDataToCache()}定义空结果也要保存缓存
     */
    protected boolean saveResponseToCache() {
        return false;
    }

    /**
     * 设置response
     */
    public void setmResponse(ProtocolResponse<?> response) {
        mResponse = response;
    }

    /**
     * 当成功请求了网络但是数据为空时，是否也保存缓存
     */
    protected boolean saveEmptyDataToCache() {
        return true;
    }

    /**
     * 请求失败（网络），是否取取缓存
     */
    protected boolean needToGetCacheWhenFail() {
        return false;
    }

    protected void request(ConfigKey key, String url, ProtocolResponse<?> response) {
        request(key, url, false, response);
    }

    /**
     * 发起请求
     *
     * @param forceCache 优先从缓存获取，缓存无效时再请求网络
     */
    protected void request(ConfigKey key, String url, boolean forceCache, ProtocolResponse<?> response) {
        cfgKey = key;

        if (response != null) {
            mResponse = response;
        }
        this.url = url.trim();
        if (!checkNetWorkDisEnable(this.url)) {
            ktvBackupParams.clear();
            ktvBackupParams.putAll(ktvParams);
            asyncRequest(key, this.url, forceCache);
        }
    }

    /**
     * 检查网络是否可用
     *
     * @return true 不可用， false 可用
     */
    private boolean checkNetWorkDisEnable(String url) {
        boolean result = true;
        if (context == null) {
            LogUtils.error("JsonBaseProtocol", "context is null " + getClass().getCanonicalName());
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            if (!isRunInBackground()) {
                notifyFail(-11, context.getString(R.string.ktv_no_network), ErrorSource.client, 0);
            }
        } else if (!UserEnvironment.isOnlineMode() && (isRunInBackground() || Looper.getMainLooper() == Looper.myLooper())) {
            //后台运行时不提示，直接视为不可用；否则在主线程里提示
            if (!isRunInBackground()) {
                if (showOfflineSettingDialog() && context instanceof Activity) {
                    PhoneUtils.openWifiSettings(context);
                }
                notifyFail(-12, context.getResources().getString(R.string.ktv_only_wifi_connect_tips), ErrorSource.client, 0);
            }
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug("[request]: " + url);
            }
            if (!URLUtil.isValidUrl(url)) {
                if (!isRunInBackground()) {
                    notifyFail(-13, "请求地址异常", ErrorSource.client, 0);
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 当没有网是不走缓存，弹设置按钮
     */
    protected boolean showOfflineSettingDialog() {
        return false;
    }

    private void asyncRequest(final ConfigKey cfgKey, final String url, final boolean forceCache) {
        cacheExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String cacheKey = null;
                if (forceCache || saveResponseToCache()) {
                    cacheKey = getCacheKey(cfgKey.key, ktvParams);
                }
                if (forceCache) {
                    requestCache(cfgKey, url, cacheKey);
                } else {
                    requestService(cfgKey, url, cacheKey);
                }
                cleanParams();
            }
        });
    }

    private void requestCache(final ConfigKey cfgKey, final String url, final String cacheKey) {
        final DiskCache.Entry cache = getCache(getCacheSubDir(), cacheKey);
        if (cache != null && !TextUtils.isEmpty(cache.data) && cache.time > System.currentTimeMillis() - getCacheTime()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mResponse.onSuccess(cache.data, true);
                }
            });
        } else {//强制使用缓存，但是缓存没有，就访问网络
            requestService(cfgKey, url, cacheKey);
        }
    }

    /**
     * 获取缓存
     */
    protected void onlyRequestCache(final ConfigKey key) {
        onlyRequestCache(key, false);
    }

    /**
     * 获取缓存
     *
     * @param isIgnoreTime 是否忽略缓存时间
     */
    protected void onlyRequestCache(final ConfigKey key, final boolean isIgnoreTime) {
        cfgKey = key;
        handler.post(new Runnable() {

            @Override
            public void run() {
                new AsyncTask<Integer, Integer, String>() {
                    @Override
                    protected String doInBackground(Integer... params) {
                        String cacheKey = getCacheKey(key.key, ktvParams);
                        if (ktvParams.isEmpty()) {
                            cacheKey = getCacheKey(key.key, ktvBackupParams);
                        }
                        final DiskCache.Entry cache = getCache(getCacheSubDir(), cacheKey);
                        if (cache != null && !TextUtils.isEmpty(cache.data)) {
                            if (isIgnoreTime || getCacheTime() == 0 || cache.time > System.currentTimeMillis() - getCacheTime()) {
                                return cache.data;
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (TextUtils.isEmpty(result)) {
                            notifyFail(-14, "请求服务器失败，请重试一下吧", ErrorSource.cache, 0);
                        } else {
                            mResponse.onSuccess(result, true);
                        }
                    }

                }.execute(0);
            }
        });
    }

    /**
     * 请求接口
     *
     * @param cfgKey   configure
     * @param url      url
     * @param cacheKey 缓存key
     */
    private void requestService(ConfigKey cfgKey, String url, String cacheKey) {
        if (isCdnMethod(url)) {
            kgClient.setHeaders(new Header[]{});
            kgClient.get(cfgKey, url, generateGetParams(), new ResponseHandler(cacheKey));
        } else {
            kgClient.setHeaders(getHttpHeader());
            kgClient.post(cfgKey, url, generatePostEntity(), new ResponseHandler(cacheKey));
        }
    }

    /**
     * 得到请求接口的header
     */
    protected Header[] getHttpHeader() {
        Header header[] = new Header[]{};
        int pid = MediaPathUtils.getPid();
        if (pid > 0) {
            header = new Header[]{new BasicHeader("pid", String.valueOf(pid))};
        }
        return header;
    }

    /**
     * 获取缓存间隔时间
     */
    protected long getCacheTime() {
        return Long.MAX_VALUE;
    }

    /**
     * 清空参数
     */
    public void cleanParams() {
        ktvParams.clear();
    }

    /**
     * 根据cfg得到缓存的key;
     */
    protected synchronized String getCacheKey(String key, Map<String, Object> params) {
        String data = key + "@" + ((params == null || params.isEmpty()) ? "" : params.toString());
        if (LogUtils.isDebug) {
            LogUtils.info("cacheKey:" + data);
        }
        return SignUtils.getMd5(data);
    }

    /**
     * 得到上传参数的实体
     */
    protected HttpEntity generatePostEntity() {
        int appid = (int) ConfigManager.getInstance().getAppId();
        String token = UserEnvironment.getToken();
        String deviceId = SettingsManager.getInstance().getDeviceId();
        ktvParams.put("appid", appid);
        ktvParams.put("token", token);
        ktvParams.put("pid", MediaPathUtils.getPid());
        ktvParams.put("version", String.valueOf(DeviceUtils.getVersionCode(context)));
        ktvParams.put("platform", 1);
        ktvParams.put("device", deviceId);//唯一标识
        ktvParams.put("times", System.currentTimeMillis() + timeDifference);
        ktvParams.put("channel", PhoneUtils.getChannel(context));
        ktvParams.put("device2", new StringCodec().encode(DeviceUtils.getImei(context), "utf-8"));//imei号
        ktvParams.put("pluginVersion", h.b(g.ANDROIDKTV));
        ktvParams.put("sign", SignUtils.signPost(ktvParams));
        return makePostRequestEntity(ktvParams);
    }

    /**
     * get样式的请求
     */
    protected Hashtable<String, Object> generateGetParams() {
        int appid = (int) ConfigManager.getInstance().getAppId();
        ktvParams.put("appid", appid);
        ktvParams.put("version", String.valueOf(DeviceUtils.getVersionCode(context)));
        ktvParams.put("platform", 1);
        ktvParams.put("pluginVersion", h.b(g.ANDROIDKTV));
        ktvParams.put("channel", PhoneUtils.getChannel(context));
        ktvParams.put("sign", SignUtils.signGet(ktvParams));
        Hashtable<String, Object> partsTable = new Hashtable<String, Object>();
        for (String key : ktvParams.keySet()) {
            partsTable.put(key, String.valueOf(ktvParams.get(key)));
        }
        return partsTable;
    }

    public void addParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            ktvParams.put(key, value);
        }
    }

    public void addListParam(String key, List list) {
        if (!TextUtils.isEmpty(key) && !CollectionUtils.isEmpty(list)) {
            String valueStr = MediaPathUtils.join(list, String.valueOf(CHAR_KEY));
            ktvParams.put(key, valueStr);
        }
    }

    /**
     * 更新缓存数据
     */
    protected void updateCacheData(final ConfigKey cfgKey, final String entity) {
        this.cfgKey = cfgKey;
        cacheExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String cacheKey = getCacheKey(cfgKey.key, ktvParams);
                saveCache(getCacheSubDir(), cacheKey, entity);
                cleanParams();
            }
        });
    }

    /**
     * 判断是否是空list数据
     * 当解析出来的data已经是空了，就不用再解析分页肯定没有数据，这个数据就不保存了
     */
    protected boolean isEmptyDataList() {
        return false;
    }

    /**
     * 请求网络回调
     */
    protected void parseResponse(final byte[] result, final String cacheKey) {

        try {
            String resultStr = new String(result, "UTF-8");
            if (LogUtils.isDebug) {
                LogUtils.debug("[" + url + "][response content]: " + resultStr);
            }
            JSONObject object = new JSONObject(resultStr);
            int status = object.getInt("code");
            if (status == 8) {
                retry(object);
            } else if (status == 0) {
                String dataStr = object.getString("data");
                if (mResponse != null) {
                    mResponse.onSuccess(dataStr, false);
                }
                if (!TextUtils.isEmpty(cacheKey)) {
                    //空数据页仅在saveEmptyDataToCache()为true时保存
                    if (!"{}".equals(dataStr) && !isEmptyDataList() || saveEmptyDataToCache()) {
                        if (isFirstPage() && cacheDirByConfigKey() != null) {//如果是首页，是有多个分类拿来用的，那么第一次保存缓存时要把其他的都删掉
                            FileUtils.clearDirectory(cacheDir.getPath() + File.separator + cacheDirByConfigKey());
                        }
                        saveCache(getCacheSubDir(), cacheKey, dataStr);
                    }
                }

            } else {
                String msg = ErrorMessages.getMessage(status, object.optString("msg"));
                if (status == 91) {//接口停服
                    serviceStop(msg);
                } else if (status == 1) {//token验证错误
                    msg = "登录信息失效了，请重新登录吧";
                    tokenVerifyFail();
                } else if (status == 101) {
                    showAccountSealed(msg);
                }
                HashSet filterSet = getFilterCodeNonReportFailSet();
                boolean contains = false;
                if (filterSet != null) {
                    contains = filterSet.contains(status);
                }
                if (!contains) {
                    ApmReporter.reportCodeError(getAPMDataEnum(), getReportStep(), status, isOnlyDateTime());
                    //上报非接口提供类型的数据
                    if (needReportOtherAPMData()) {
                        ApmReporter.reportCodeError(getOtherAPMDataEnum(), getOtherReportStep(), status, isOtherOnlyDateTime());
                    }
                }
                notifyFail(status, msg, ErrorSource.protocol, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtils.isDebug) {
                LogUtils.debug("parse SMessage fail: " + e.getMessage());
            }
            notifyFail(-15, "", ErrorSource.server, 0);
        } catch (OutOfMemoryError e) {
            notifyFail(-15, "", ErrorSource.protocol, 0);
        }
    }

    private void showAccountSealed(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "由于您存在违规行为，帐号已被封。如有疑问请联系客服\nQQ:100000001 转1001";
        }
        if (accountSealesDialog == null || !accountSealesDialog.isShowing()) {
            if (context instanceof Activity) {
                accountSealesDialog = DialogUtils.showAlertDialog(context, msg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 接口停服务, 直接弹toast
     */
    private void serviceStop(String msg) {
        if (!isRunInBackground()) {
            if (TextUtils.isEmpty(msg)) {
                msg = context.getString(R.string.ktv_common_service_stop);
            }
            ToastUtils.show(context, msg);
        }
    }

    /**
     * token验证失败
     */
    private void tokenVerifyFail() {
        LoginHelper.clearLoginState();
        if (LoginHelper.getUserId() > 0) {
            UserInfoManager.getInstance().logout();
            UserCenterUtils.clearUserCache();
        }

        if (!isRunInBackground()) {
            //判断app是否在前台，防止后台跳到登陆界面
            if (AppStateUtils.isAppForeground()) {
                LoginLauncher.launchLogin(context);
            }
        }
    }

    private void retry(JSONObject object) throws JSONException {
        long times = getTimeFromString(object.getString("times"));
        timeDifference = times - System.currentTimeMillis();
        ktvParams.putAll(ktvBackupParams);
        request(cfgKey, url, mResponse);
    }

    /**
     * 错误情况回调
     *
     * @param errCode    错误码
     * @param err        错误信息
     * @param source     错误来源
     * @param httpStatus http状态码
     */
    private void notifyFail(int errCode, String err, ErrorSource source, int httpStatus) {
        if (mResponse != null) {
            if (needToGetCacheWhenFail() && source != ErrorSource.cache) {//非缓存引起的错误才去拿缓存
                onlyRequestCache(cfgKey);
            } else {
                if (TextUtils.isEmpty(err)) {
                    err = "请求服务器失败，请重试一下吧";
                }
                if (mResponse.getFailStyle() == 0) {
                    mResponse.onFail(errCode, err, source);
                } else {
                    mResponse.onFail(errCode, err, source, httpStatus);
                }
            }
        }
    }


    /**
     * http的post请求时，拼装请求的entity对象
     */
    public static HttpEntity makePostRequestEntity(Map<String, Object> params) {
        HttpEntity contentEntity = null;
        if (params != null && params.size() >= 0) {
            try {
                contentEntity = new UrlEncodedFormEntity(ParamUtils.toNameValuePairs(params), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentEntity;
    }

    protected boolean isCdnMethod(String url) {
        return !TextUtils.isEmpty(url) && url.contains("/cdn/");
    }

    class ResponseHandler implements KgHttpClient.ResponseCallback {
        private String cacheKey;

        ResponseHandler(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onResponse(int statusCode, Header[] headers, byte[] result) {
            if (LogUtils.isDebug) {
                LogUtils.debug("[" + url + "][response statusCode]: " + statusCode);
            }
            if ((statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) && result != null && result.length > 0) {
                parseResponse(result, cacheKey);
            } else {
                ApmReporter.reportStatusError(getAPMDataEnum(), getReportStep(), statusCode, isOnlyDateTime());
                //上报非接口提供类型的数据
                if (needReportOtherAPMData()) {
                    ApmReporter.reportStatusError(getOtherAPMDataEnum(), getOtherReportStep(), statusCode, isOtherOnlyDateTime());
                }
                notifyFail(-14, "status:" + statusCode, ErrorSource.server, statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String resultStr) {
            if (LogUtils.isDebug) {
                LogUtils.debug("[" + url + "][response fail]: status: " + statusCode + ", err: " + resultStr);
            }
            mStatus = statusCode;
            //记录访问网络时可能发生的异常
            apmReportNetError(mStatus);
            if (statusCode == 1000005 || statusCode == 1000006) {
                notifyFail(-14, resultStr, ErrorSource.network, statusCode);
            } else {
                notifyFail(-14, resultStr, ErrorSource.server, statusCode);
            }
        }
    }

    /**
     * 将"时间"转化为long
     */
    private long getTimeFromString(String strTime) {
        long time;
        try {
            time = Long.parseLong(strTime);
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * 是否是首页
     * 是首页时，保存缓存前会先清空{@link #cacheDirByConfigKey()}对应的缓存目录
     */
    protected boolean isFirstPage() {
        return false;
    }

    /**
     * 判断当前协议的所请求数据的分类
     * 比如说首页的分类
     * 和{@link #setCacheDirParams()}搭配使用
     */
    private String cacheDirByConfigKey() {
        Map<String, Object> params = setCacheDirParams();
        String data = cfgKey.key + "@" + ((params == null || params.isEmpty()) ? "" : params.toString());
        if (LogUtils.isDebug) {
            LogUtils.info("cacheDirByConfigKey:" + data);
        }
        return SignUtils.getMd5(data);
    }

    /**
     * 设置自定义缓存目录参数
     */
    protected Map<String, Object> setCacheDirParams() {
        return null;
    }

    /**
     * 获取缓存目录
     */
    private String getCacheSubDir() {
        return File.separator + cacheDirByConfigKey();
    }

    /**
     * 得到缓存
     */
    public static DiskCache.Entry getCache(String subdir, String key) {
        return diskCache == null ? null : diskCache.get(subdir, key);
    }

    /**
     * 保存缓存
     */
    public static void saveCache(String subdir, String key, String data) {
        if (diskCache != null && !TextUtils.isEmpty(data)) {
            diskCache.put(subdir, key, data);
        }
    }


    /**
     * APM上报的枚举
     */
    protected ApmDataEnum getAPMDataEnum() {
        return null;
    }

    /**
     * 获取上报的阶段ID 标记网络请求出错的时的阶段
     */
    protected String getReportStep() {
        return "00";
    }

    /**
     * 请求失败后，不需要上报的错误码
     */
    protected HashSet getFilterCodeNonReportFailSet() {
        return null;
    }


    /**
     * 上报APM是否只上报时间点
     * <p/>
     * 该方法有继承重写就只在子类中生效
     *
     * @return 默认true
     */
    protected boolean isOnlyDateTime() {
        return true;
    }

    /**
     * 访问出错，记录出错类型
     * <p/>
     * 比如：请求超时，网络模式，IP错误，HTTP请求失败 等
     */
    protected void apmReportNetError(int errorCode) {
        if (errorCode == 1000404
                || errorCode == 1000502
                || errorCode == 1000302
                || errorCode == 1000303
                || errorCode == 1000304
                || errorCode == 1000307
                || errorCode == 1000400
                || errorCode == 1000401
                || errorCode == 1000403
                || errorCode == 1000407
                || errorCode == 1000503) {
            ApmReporter.reportStatusError(getAPMDataEnum(), getReportStep(), errorCode - 1000000, isOnlyDateTime());
            //上报非接口提供类型的数据
            if (needReportOtherAPMData()) {
                ApmReporter.reportStatusError(getOtherAPMDataEnum(), getOtherReportStep(), errorCode - 1000000, isOtherOnlyDateTime());
            }
        } else {
            ApmReporter.reportError(getAPMDataEnum(), getReportStep(), errorCode, isOnlyDateTime());
            //上报非接口提供类型的数据
            if (needReportOtherAPMData()) {
                ApmReporter.reportError(getOtherAPMDataEnum(), getOtherReportStep(), errorCode, isOtherOnlyDateTime());
            }
        }
    }


    /**
     * 添加非本次接口提供的请求数据类型
     * <p/>
     * 在子类中，覆写此方法后，便可以同时添加多个类型的数据上报
     */
    protected ApmDataEnum getOtherAPMDataEnum() {
        return null;
    }

    /**
     * 获取非本次接口提供的上报的阶段ID 标记网络请求出错的时的阶段
     */
    protected String getOtherReportStep() {
        return "00";
    }

    /**
     * 获取非本次协议接口提供的数据，上报APM是否只上报时间点
     * <p/>
     * 该方法有继承重写就只在子类中生效
     *
     * @return 默认true
     */
    protected boolean isOtherOnlyDateTime() {
        return true;
    }

    /**
     * 是否需要上报其他非标数据
     *
     * @return false 不需要  true 需要上报
     */
    protected boolean needReportOtherAPMData() {
        return false;
    }

    public int getStatus() {
        return mStatus;
    }
}
