/*
 * Asks the server to start a multipart audio upload and fills an UploadInfo with the returned
 * upload id, target host and file name. requestUploadInfo saves its three arguments in fields,
 * sends a POST, then has the inner handler parse the reply. The handler is a non-static inner
 * class so it can read those fields. Network exceptions and non-success replies both go through
 * the handler's failure reporting, and stage code 3 is passed at every report and conversion.
 */
package com.zaltatro.ktv.android.protocol.kugou.upload;

import android.text.TextUtils;

import com.zaltatro.android.musiccloud.net.request.MusicCloudRequest;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.RequestParamUtil;
import com.zaltatro.common.statistics.error.ErrorCodeUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class AudioUploadInitProtocol {
    private String extendName;
    private String fileName;
    private String sourceKey;

    /**
     * The fileName argument is sent as the request's authorization value and is later stored as
     * the UploadInfo authorization, not as its file name. The fields are written first because
     * parseUploadInfo reads them.
     */
    public UploadInfo requestUploadInfo(String fileName, String extendName, String sourceKey) {
        this.fileName = fileName;
        this.sourceKey = sourceKey;
        this.extendName = extendName;
        String serverInfo = "";
        UploadInfo uploadInfo = new UploadInfo();
        UploadInitRequest uploadInitRequest = new UploadInitRequest(fileName);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("bucket", "ksongaud");
        // filename and extendname are added only when non-empty, while bucket, version, user id
        // and token are put on every call.
        if (!StringUtils.isEmpty(sourceKey)) {
            params.put("filename", sourceKey);
        }
        if (!StringUtils.isEmpty(extendName)) {
            params.put("extendname", extendName);
        }
        params.put("version", DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getUserInfo().token);
        // Runs after every param has been put, so it sees the full set.
        RequestParamUtil.prepareParams(params, "");
        uploadInitRequest.setParams(params);
        UploadInitResponseHandler uploadInitResponseHandler = new UploadInitResponseHandler();
        NetworkClient client = null;
        try {
            client = NetworkClient.create();
            client.execute(uploadInitRequest, uploadInitResponseHandler);
            uploadInitResponseHandler.parseUploadInfo(uploadInfo);
        } catch (Exception e) {
            if (client != null) {
                serverInfo = client.getServerInfo();
            }
            uploadInitResponseHandler.reportException(uploadInitRequest, uploadInitResponseHandler, e, 79, getClass().getName());
            uploadInfo.setErrorCode(uploadInitResponseHandler.getExceptionErrorCode(e, 3));
            int errorCode = ErrorCodeUtil.resolveErrorCode(e);
            // Error 1000031 is swapped for the HTTP response code when one was received. For
            // example, a 503 reply is reported as 503 instead of 1000031.
            if (errorCode == 1000031 && uploadInitResponseHandler.getResponseCode() > 0) {
                errorCode = uploadInitResponseHandler.getResponseCode();
            }
            uploadInitResponseHandler.reportFailure(3, errorCode, uploadInfo.getErrorCode(), uploadInitRequest.getUrl(), params, serverInfo);
            return uploadInfo;
        }
        // A non-success status with a positive error code marks a refusal parsed from the reply.
        // The code is converted for stage 3 and reported along with the report code the parser
        // copied.
        if (uploadInfo.getStatus() != 1 && uploadInfo.getErrorCode() > 0) {
            String lastServerInfo = client.getServerInfo();
            uploadInfo.setErrorCode(uploadInitResponseHandler.convertErrorCode(uploadInfo.getErrorCode(), 3));
            uploadInitResponseHandler.reportFailure(3, uploadInfo.getReportCode(), uploadInfo.getErrorCode(), uploadInitRequest.getUrl(), params, lastServerInfo);
        }
        return uploadInfo;
    }

    /**
     * Posts no body, so every value travels in the params. The URL comes from the
     * bssMultipartInitV2 config key.
     */
    private static class UploadInitRequest extends MusicCloudRequest {
        public UploadInitRequest(String authorization) {
            super(authorization);
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getUrl() {
            return ConfigUrls.getConfigValueOrDefault(KtvConfigKeys.bssMultipartInitV2);
        }
    }

    private class UploadInitResponseHandler extends UploadResponseHandler {
        @Override
        public void getResponseData(Object obj) {
            parseUploadInfo((UploadInfo) obj);
        }

        /**
         * Does nothing on an empty body. Status 1 with data sets status 1 and copies the upload id
         * and host, and a missing x-bss-filename falls back to sourceKey. For example, data
         * {"upload_id":7} with sourceKey "k" yields file name "k" and upload id 7. Status 1
         * without data sets status 0 and error 20. Other statuses copy error_code into both the
         * error and report codes, and malformed JSON sets status 0 and error 10.
         */
        public void parseUploadInfo(UploadInfo uploadInfo) {
            if (!TextUtils.isEmpty(this.responseString)) {
                try {
                    JSONObject json = new JSONObject(this.responseString);
                    if (json.optInt("status") == 1) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            String bssFileName = data.optString("x-bss-filename");
                            String externalHost = data.optString("external_host");
                            // The same value becomes both the external and the upload host, and
                            // the part upload builds its URL from the upload host. An empty value
                            // keeps whatever host was set before.
                            if (!TextUtils.isEmpty(externalHost)) {
                                uploadInfo.setExternalHost(externalHost);
                                uploadInfo.setUploadHost(externalHost);
                            }
                            uploadInfo.setUploadId(data.optLong("upload_id"));
                            if (TextUtils.isEmpty(bssFileName)) {
                                bssFileName = AudioUploadInitProtocol.this.sourceKey;
                            }
                            uploadInfo.setFileName(bssFileName);
                            uploadInfo.setAuthorization(AudioUploadInitProtocol.this.fileName);
                            uploadInfo.setExtendName(AudioUploadInitProtocol.this.extendName);
                            uploadInfo.setStatus(1);
                        } else {
                            uploadInfo.setStatus(0);
                            uploadInfo.setErrorCode(20);
                        }
                    } else {
                        uploadInfo.setErrorCode(json.optInt("error_code"));
                        uploadInfo.setReportCode(uploadInfo.getErrorCode());
                    }
                } catch (Exception e) {
                    uploadInfo.setStatus(0);
                    uploadInfo.setErrorCode(10);
                    uploadInfo.setReportCode(uploadInfo.getErrorCode());
                    e.printStackTrace();
                }
            }
        }
    }
}
