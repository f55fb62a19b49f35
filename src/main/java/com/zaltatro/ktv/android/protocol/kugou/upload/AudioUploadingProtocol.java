/*
 * Uploads one file part per call to the host chosen at init, reusing a single keep-alive
 * NetworkClient across calls. requestUploadPart builds the params and decides whether the
 * connection must be rebuilt. It then sends the part, whose bytes UploadPartRequest reads from the
 * file at the stored offset, and the handler writes the server's part number, total length and
 * status back into the same UploadInfo. The connection and the last host are instance state with
 * no lock around them. Failures are reported with stage code 5.
 */
package com.zaltatro.ktv.android.protocol.kugou.upload;

import android.text.TextUtils;

import com.zaltatro.android.musiccloud.net.request.MusicCloudRequest;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.RequestParamUtil;
import com.zaltatro.common.network.core.ConnectionOption;
import com.zaltatro.common.statistics.error.ErrorCodeUtil;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploadingProtocol {
    /**
     * Shared across calls, and set to null after any exception so the next call builds a new one.
     */
    private NetworkClient connection;
    /**
     * Upload host of the previous call, overwritten on every call even when the new host is empty.
     */
    private String lastDomain;

    /**
     * Part number, upload id, offset, part size, file and upload host are read from uploadInfo.
     * The same object is returned after being updated.
     */
    public UploadInfo requestUploadPart(UploadInfo uploadInfo) {
        boolean hostChanged;
        UploadPartRequest uploadPartRequest = new UploadPartRequest(uploadInfo.getAuthorization(), uploadInfo);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("bucket", "ksongaud");
        params.put("filename", uploadInfo.getFileName());
        params.put("partnumber", uploadInfo.getPartNumber());
        params.put("upload_id", uploadInfo.getUploadId());
        params.put("version", DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
        params.put("userid", UserEnvironment.getUserId());
        params.put("token", UserEnvironment.getUserInfo().token);
        params.put("body_empty", 1);
        RequestParamUtil.prepareParams(params, "");
        uploadPartRequest.setParams(params);
        UploadPartResponseHandler uploadPartResponseHandler = new UploadPartResponseHandler();
        boolean useResponseCode = false;
        // A new connection is needed when the upload host differs from the previous one
        if (StringUtils.isEmpty(this.lastDomain) || StringUtils.isEmpty(uploadInfo.getUploadHost()) || this.lastDomain.equals(uploadInfo.getUploadHost())) {
            // Counts as a change only when both hosts are non-empty and differ. A previous host a
            // and a current host b give true, while an empty previous or current host gives false.
            hostChanged = false;
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.debug("AudioUploadingProtocol", "上传域名有变化");
            }
            hostChanged = true;
        }
        this.lastDomain = uploadInfo.getUploadHost();
        try {
            // A null connection covers the first call and any call after a failure. Both timeouts
            // are set to 40000 on each new client.
            if (this.connection == null || hostChanged) {
                this.connection = NetworkClient.createWithOptions(EnumSet.of(ConnectionOption.KEEPALIVE_WITHOUT_RETRY));
                this.connection.setTimeouts(40000, 40000);
            }
            this.connection.execute(uploadPartRequest, uploadPartResponseHandler);
            uploadPartResponseHandler.parseUploadPartResponse(uploadInfo);
        } catch (Exception e) {
            String serverInfo;
            if (this.connection != null) {
                serverInfo = this.connection.getServerInfo();
            } else {
                serverInfo = "";
            }
            // Nulling here forces the next call to build a fresh connection instead of reusing the
            // one that just failed.
            this.connection = null;
            uploadPartResponseHandler.reportException(uploadPartRequest, uploadPartResponseHandler, e, 81, getClass().getName());
            uploadInfo.setStatus(0);
            uploadInfo.setErrorCode(uploadPartResponseHandler.getExceptionErrorCode(e, 5));
            int errorCode = ErrorCodeUtil.resolveErrorCode(e);
            // As in the init step, error 1000031 is replaced by the HTTP response code when one is
            // positive.
            if (errorCode == 1000031 && uploadPartResponseHandler.getResponseCode() > 0) {
                useResponseCode = true;
            }
            if (useResponseCode) {
                errorCode = uploadPartResponseHandler.getResponseCode();
            }
            uploadPartResponseHandler.reportFailure(5, errorCode, uploadInfo.getErrorCode(), uploadPartRequest.getUrl(), params, serverInfo);
            return uploadInfo;
        }
        // The parser set a non-success status with a positive error code. That code is converted
        // for stage 5 and reported with the parser's report code.
        if (uploadInfo.getStatus() != 1 && uploadInfo.getErrorCode() > 0) {
            if (this.connection == null) {
                this.connection = NetworkClient.createWithOptions(EnumSet.of(ConnectionOption.KEEPALIVE_WITHOUT_RETRY));
            }
            String lastServerInfo = this.connection.getServerInfo();
            uploadInfo.setErrorCode(uploadPartResponseHandler.convertErrorCode(uploadInfo.getErrorCode(), 5));
            uploadPartResponseHandler.reportFailure(5, uploadInfo.getReportCode(), uploadInfo.getErrorCode(), uploadPartRequest.getUrl(), params, lastServerInfo);
        }
        return uploadInfo;
    }

    private static class UploadPartResponseHandler extends UploadResponseHandler {
        @Override
        public void getResponseData(Object obj) {
            parseUploadPartResponse((UploadInfo) obj);
        }

        /**
         * Status 1 with data updates the part number and total length and sets status 1, while
         * status 1 without data changes nothing. Any other status, including 0 when the field is
         * missing, is copied along with error_code into the error and report codes. An empty body
         * or bad JSON sets status 0 and report code -2 and leaves the error code as it was.
         */
        public void parseUploadPartResponse(UploadInfo uploadInfo) {
            if (!TextUtils.isEmpty(this.responseString)) {
                try {
                    JSONObject json = new JSONObject(this.responseString);
                    int status = json.optInt("status");
                    if (status == 1) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            uploadInfo.setPartNumber(data.optInt("partnumber"));
                            uploadInfo.setTotalLength(data.optLong("total_length"));
                            uploadInfo.setStatus(status);
                        }
                    } else {
                        uploadInfo.setStatus(status);
                        uploadInfo.setErrorCode(json.optInt("error_code"));
                        uploadInfo.setReportCode(uploadInfo.getErrorCode());
                    }
                } catch (JSONException e) {
                    uploadInfo.setStatus(0);
                    uploadInfo.setReportCode(-2);
                    e.printStackTrace();
                }
            } else {
                uploadInfo.setStatus(0);
                uploadInfo.setReportCode(-2);
            }
        }
    }

    private class UploadPartRequest extends MusicCloudRequest {
        private UploadInfo uploadInfo;

        public UploadPartRequest(String authorization, UploadInfo uploadInfo) {
            super(authorization);
            this.uploadInfo = uploadInfo;
        }

        @Override
        public Header[] getHttpHeaders() {
            // A Host header is added only when a host can be extracted and appears inside the
            // upload host string. The Authorization header is always added and carries the value
            // given at construction.
            ArrayList headers = new ArrayList();
            String host = ImageUrlUtils.extractHost(this.uploadInfo.getUploadHost());
            if (!TextUtils.isEmpty(host) && this.uploadInfo.getUploadHost().contains(host)) {
                headers.add(new MusicCloudRequest.RequestHeader("Host", host));
            }
            headers.add(new MusicCloudRequest.RequestHeader("Authorization", this.authorization));
            return (Header[]) headers.toArray(new Header[headers.size()]);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Reads partSize bytes starting at offset. The size is cast to int, so a part must fit
            // in that range.
            return new ByteArrayEntity(FileUtils.readBytes(this.uploadInfo.getFile().getPath(), this.uploadInfo.getOffset(), (int) this.uploadInfo.getPartSize()));
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getUrl() {
            // An upload host H yields H/v3/multipart/upload.
            return this.uploadInfo.getUploadHost() + "/v3/multipart/upload";
        }
    }
}
