package com.zaltatro.android.userCenter.photo.upload;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.chat.FriendListFetcher;
import com.zaltatro.common.utils.LogUtils;

/**
 * 上传照片前向服务器要某个 bucket（如 "userphoto"）的上传凭据：以当前登录用户的身份请求配置里的地址
 * （没有配置时用默认地址），在调用线程上等待回答，形如
 * {"status":1,"upload_key":"k","statistic_id":"s","url_prefix":"http://img.example/userphoto/"}。
 */
class AppDownloader {
    static final ConfigKey UPLOAD_AUTH_URL = new ConfigKey("userCenter.url.photo_upload_auth");
    private static final String DEFAULT_URL = "http://upload.user.example/v1/photo_auth";

    /**
     * 没有回答或读不了时为 null
     */
    static ClientIdList request(String bucket) {
        try {
            return new FriendListFetcher(UPLOAD_AUTH_URL, DEFAULT_URL).put("bucket", bucket).fetch(ClientIdList.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * 一次上传的凭据：上传用的 key、统计 id、上传后文件地址的前缀
     */
    static class ClientIdList {
        private int status;
        @SerializedName("upload_key")
        private String uploadKey;
        @SerializedName("statistic_id")
        private String statisticId;
        @SerializedName("url_prefix")
        private String urlPrefix;

        boolean isValid() {
            return status == 1 && !TextUtils.isEmpty(uploadKey);
        }

        String getUploadKey() {
            return uploadKey;
        }

        String getStatisticId() {
            return statisticId;
        }

        String getUrlPrefix() {
            return urlPrefix == null ? "" : urlPrefix;
        }
    }
}
