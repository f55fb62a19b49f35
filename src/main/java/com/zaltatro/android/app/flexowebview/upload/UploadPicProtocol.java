package com.zaltatro.android.app.flexowebview.upload;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

/**
 * 网页选的图片上传：把带文件的表单（CustomMultiPartEntity，写出时报告进度）POST 到配置里的地址（没有配置时用默认地址），
 * 应答 {"status":1,"data":{"url":".."}}。在调用线程上同步上传；请求失败或应答不是成功时返回失败的结果。
 */
public class UploadPicProtocol {
    private static final String TAG = "UploadPicProtocol";
    public static final ConfigKey UPLOAD_PIC_URL = new ConfigKey("flexoweb.url.upload_pic");
    private static final String DEFAULT_URL = "http://upload.example/v1/web_upload_pic";

    public static class PicUploadResult {
        private boolean uploadSuceed;
        private String imageUrl;

        public boolean isUploadSuceed() {
            return uploadSuceed;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public PicUploadResult uploadPic(String path, Context context, CustomMultiPartEntity entity) {
        PicUploadResult result = new PicUploadResult();
        String url = MainConfigManager.getInstance().getString(UPLOAD_PIC_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("POST", url, entity);
        if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
            LogUtils.error(TAG, "upload " + path + " failed: " + (response == null ? null : response.getError()));
            return result;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            JSONObject data = json.optJSONObject("data");
            String imageUrl = data == null ? "" : data.optString("url");
            result.uploadSuceed = json.optInt("status") == 1 && !TextUtils.isEmpty(imageUrl);
            result.imageUrl = imageUrl;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }
}
