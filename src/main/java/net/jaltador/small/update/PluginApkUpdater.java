/*
 * Asks a server, through a signed GET request, where to download a plugin APK. It then either
 * reuses an earlier download or fetches the APK, and passes it on for install. requestPluginInfo
 * builds the parameters, runs the request through NetworkManager and parses the JSON reply into a
 * PluginApkResult. On success it stores a PluginInfo in pendingInfo and sets downloadable, which
 * startDownload reads later. So startDownload only does work after a successful requestPluginInfo
 * on the same instance. startDownload first tries an already downloaded file for the same URL
 * whose hash passes RSA verification, and otherwise queues a new download job.
 */
package net.jaltador.small.update;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.utils.AppInfoUtils;
import com.zaltatro.common.apm.net.ApmBaseResponse;
import com.zaltatro.common.apm.net.data.PluginError;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.util.DownloadServiceUtil;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.request.BaseRequest;
import com.zaltatro.common.useraccount.utils.RsaUtils;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;

import net.jaltador.small.g;

import java.io.File;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class PluginApkUpdater {
    /**
     * Returns the type passed to the last requestPluginInfo call, or 1 before any call.
     */
    public int getUpdateType() {
        return updateType;
    }

    private int updateType = 1;

    /**
     * Outcome of the last requestPluginInfo call; null until one runs.
     */
    public PluginApkResult getResult() {
        return result;
    }

    private PluginApkResult result;

    /**
     * realSucceed becomes true only when the reply has status 1 and a non-empty download URL.
     * errorCode, status and overspeed copy the reply's fields, and downSize holds the size given
     * under data.
     */
    public static class PluginApkResult {
        public boolean realSucceed = false;
        public int errorCode;
        public int status;
        public String error;
        public PluginError netApmData;
        public long downSize;
        public int overspeed;

        public PluginApkResult() {
        }

        /**
         * Used for failures raised before any reply is parsed, so realSucceed stays false and the
         * numeric fields stay 0.
         */
        public PluginApkResult(String error, PluginError apmdata) {
            this.error = error;
            this.netApmData = apmdata;
        }

        @Override
        public String toString() {
            return "PluginAPKResult{" +
                    "realSucceed=" + realSucceed +
                    ", errorCode=" + errorCode +
                    ", status=" + status +
                    ", error='" + error + '\'' +
                    ", netApmData=" + netApmData +
                    ", downSize=" + downSize +
                    ", overspeed=" + overspeed +
                    '}';
        }
    }

    /**
     * onSuccess is given downSize. onFailure is given the full result, whose error may be null
     * when the reply was empty or its status was not 1.
     */
    public interface ResultCallback {
        void onFailure(PluginApkResult result);

        void onSuccess(long down);
    }

    /**
     * GET request with no body; the URL comes from the pluginOriginalApkUrl config key and the
     * query from the given parameter table.
     */
    private class PluginApkRequest extends BaseRequest {

        public PluginApkRequest(Hashtable<String, Object> param) {
            setParams(param);
        }

        @Override
        public String getRequestModuleName() {
            return "GetPluginOriginalApk";
        }

        @Override
        public ConfigKey getConfigKey() {
            return ConfigKeys.pluginOriginalApkUrl;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }
    }

    /**
     * Written by a successful parse and read by startDownload; together with downloadable it
     * records that a usable download URL has been received.
     */
    private PluginInfo pendingInfo;
    private boolean downloadable = false;

    /**
     * Parses the server reply into the given PluginApkResult and, on success, fills the enclosing
     * updater's pendingInfo. apmData is whatever setApmData received and is copied into the
     * result.
     */
    private class ResponseHandler extends ApmBaseResponse {
        private g plugin;
        private PluginError apmData;

        public ResponseHandler(g plugin) {
            this.plugin = plugin;
        }

        @Override
        public void getResponseData(Object responseData) {
            parseResponse((PluginApkResult) responseData);
        }

        /**
         * An empty body leaves the result untouched, so realSucceed stays false and error stays
         * null. A parse exception is swallowed after whatever fields were already set, which
         * leaves a partial result.
         */
        public void parseResponse(PluginApkResult responseData) {
            if (TextUtils.isEmpty(getJsonStr())) {
            } else {
                try {
                    String result = getJsonStr();
                    if (LogUtils.isDebug) {
                        LogUtils.debug("kugoupatch", "result " + result);
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    int errorCode = jsonObject.optInt("errcode");
                    String error_msg = jsonObject.optString("error");
                    int overspeed = jsonObject.optInt("overspeed");
                    responseData.errorCode = errorCode;
                    responseData.overspeed = overspeed;
                    responseData.status = status;
                    responseData.netApmData = apmData;
                    // A status other than 1 counts as failure without setting error; only
                    // errorCode, status and overspeed report it.
                    if (status != 1) {
                        if (LogUtils.isDebug) {
                            LogUtils.error("kugoupatch", "错误码 " + errorCode + " 错误信息:" + error_msg);
                        }
                    } else {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            String downloadUrl = data.optString("url");
                            // A data object without a url gets the same E5/1001 error as a missing
                            // data object, and pendingInfo is not replaced.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                // 网络请求错误 下载地址为空
                                responseData.netApmData = new PluginError("E5", "1001");
                                responseData.error = "未找到可用的插件";
                                return;
                            }
                            pendingInfo = new PluginInfo();
                            pendingInfo.name = plugin.a();
                            // If plugin.c() is not a decimal integer, the exception is printed and
                            // version keeps its default.
                            try {
                                pendingInfo.version = Integer.valueOf(plugin.c());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            pendingInfo.md5 = data.optString("md5");
                            pendingInfo.hash = data.optString("hash");
                            pendingInfo.pluginId = data.optInt("id");

                            // optString returns an empty string when publish is missing, which
                            // Integer.valueOf rejects, so publishId then keeps its default.
                            try {
                                pendingInfo.publishId = Integer.valueOf(data.optString("publish"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            pendingInfo.url = downloadUrl;
                            pendingInfo.type = "pluginapk";
                            downloadable = true;

                            // optLong yields 0 when size is absent, so onSuccess may be called
                            // with 0.
                            responseData.downSize = data.optLong("size");
                            responseData.realSucceed = true;
                        } else {
                            responseData.netApmData = new PluginError("E5", "1001");
                            responseData.error = "未找到可用的插件";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void setApmData(PluginError apminfo) {
            this.apmData = apminfo;
        }
    }

    /**
     * Returns at once without a callback. type is stored in updateType and also sent as a
     * parameter. The reply is parsed only after NetworkManager.execute returns. An exception from
     * execute is reported as an E1 network failure instead.
     */
    public void requestPluginInfo(g plugin, ResultCallback callback, int type) {
        if (callback == null) return;
        updateType = type;
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("mid", plugin.c());
        params.put("app_ver", DeviceUtils.getAppVersion(KGCommonApplication.getContext()));
        params.put("platform", "1");
        params.put("type", type);
        params.put("gitversion", DeviceInfoHelper.getBuildRevision());
        params.put("channelID", DeviceUtils.getChannelId(KGCommonApplication.getContext()));
        params.put("uid", UserEnvironment.getUserId());
        params.put("imei", StringUtils.encode(DeviceUtils.getImei(KGCommonApplication.getContext())));
        // The signature covers every parameter put above this line, so a parameter added after it
        // would not be signed.
        params.put("sign", UrlFactory.sign("SIGN_KEY_PLACEHOLDER", params, null));
        PluginApkRequest request = new PluginApkRequest(params);
        ResponseHandler responseHandler = new ResponseHandler(plugin);
        NetworkManager networkManager = NetworkManager.getInstance();
        try {
            networkManager.execute(request, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            result = new PluginApkResult("网络错误，请重试", new PluginError("E1", "1"));
            callback.onFailure(result);
            return;
        }
        // A fresh result per call keeps an earlier request's fields out of this one's outcome.
        result = new PluginApkResult();
        responseHandler.getResponseData(result);
        if (result.realSucceed) {
            callback.onSuccess(result.downSize);
        } else {
            callback.onFailure(result);
        }
    }


    /**
     * Without a prior successful requestPluginInfo the listener gets onError with code 8.
     * Otherwise the listener is attached to pendingInfo, which is registered with
     * ViperAtomsController under its URL before either path below runs.
     */
    public void startDownload(PluginInfo.DownloadListener listener) {
        if (LogUtils.isDebug())
            LogUtils.debug("kugoupatch", "startDownload ：是否可以下载：" + downloadable + " info非空：" + (pendingInfo != null));
        if (downloadable && pendingInfo != null) {
            pendingInfo.listener = listener;
            ViperAtomsController.register(pendingInfo.url, pendingInfo);

            KGFile file = new KGFile();
            file.setDownloadUrl(pendingInfo.url);
            // Example: name foo and app version 350 give file name foo_350_1 with extension .apk.
            // The same name, without extension, is reused for the copy in the patch directory.
            file.setFileName(pendingInfo.name + "_" + DeviceUtils.getAppVersion(KGCommonApplication.getContext()) + "_" + 1);
            file.setExtension(".apk");
            file.setSourceUrl(pendingInfo.url);

            FileHolder holder = new FileHolder();
            holder.setType(FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT.getCode());
            holder.setName("");

            // Reuse path: a file already downloaded from this URL is installed directly when its
            // hash, lowercased, verifies against the server's hash with the embedded RSA public
            // key. An empty hash on either side skips reuse.
            KGFile file2 = DownloadServiceUtil.getFileByUrl(pendingInfo.url);
            if (file2 != null) {
                File oldFile = new File(file2.getFilePath());
                if (oldFile.exists()) {
                    String md5 = StringCipher.computeFileHash(oldFile);
                    if (!TextUtils.isEmpty(md5)
                            && !TextUtils.isEmpty(pendingInfo.hash)
                            && RsaUtils.verify(md5.toLowerCase(), pendingInfo.hash,
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIEcmx0lj5vgsT5/1QaCE/CFtJ30gr9BbZfCi625sI03bKJG4ORpYzx9STf27MxEYAO54CEPdv053YNSOofU2IK/dLDtRvvYUEG57iEPw/o4JOWqJLNKvuqZjlD6tRvlWzig0bV6SiggrvJNx7fy+wcwvW8MHFnMomkVzaE4QIFwIDAQAB")) {
                        File target = null;
                        try {
                            // target stays null if the application info is missing or the lookup
                            // throws, and then the code falls through to a fresh download.
                            ApplicationInfo info = AppInfoUtils.getApplicationInfo(KGCommonApplication.getContext());
                            if (info != null) {
                                File fileTemp = new File(info.dataDir, "patch");
                                target = new File(fileTemp, file.getFileName() + file2.getExtName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (target != null) {
                            // A leftover copy is deleted first, so the existence check below sees
                            // only the new copy.
                            if (target.exists())
                                target.delete();
                            FileUtils.copyFile(file2.getFilePath(), target.getAbsolutePath());
                            // onJobCreated gets null here because no download job exists on this
                            // path. If the copy produced no file, the cached download is deleted
                            // and a fresh download follows.
                            if (target.exists()) {
                                if (listener != null) {
                                    LogUtils.debug("kugoupatch", "startDownload ：是否可以下载：kgDownloadJob null");
                                    listener.onJobCreated(null);
                                }
                                new ViperAtomsController().install(target.getAbsolutePath(), pendingInfo);
                                return;
                            } else
                                oldFile.delete();
                        }
                    }
                }
            }
            // Reached whenever reuse was not possible; the listener receives the created job.
            KGDownloadJob job = DownloadServiceUtil.download(file, holder, true);
            if (listener != null) {
                LogUtils.debug("kugoupatch", "startDownload ：是否可以下载：kgDownloadJob");
                listener.onJobCreated(job);
            }

        } else {
            Log.e("kugoupatch", "startDownload error");
            if (listener != null) listener.onError("未找到可用的插件", 8);
        }

    }
}
