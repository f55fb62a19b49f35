package com.zaltatro.common.useraccount.login;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.GiftHelper;
import com.zaltatro.common.utils.CameraHelper;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传裁好的头像（CameraHelper.uploadImagePath 的文件）并取回结果；成功时把新头像地址存进偏好。
 * 同步请求，须在后台线程调用。
 */
public class AvatarUploadResultProtocol {
    public static final ConfigKey URL_UPLOAD_AVATAR = new ConfigKey("useraccount.url.upload_avatar");

    public GiftHelper request() {
        GiftHelper result = new GiftHelper();
        byte[] image = readFile(CameraHelper.uploadImagePath);
        if (image == null) {
            return result;
        }
        String url = UrlFactory.getUrls(URL_UPLOAD_AVATAR, "https://userinfo.user.example/v1/upload_avatar")[0]
                + "?userid=" + UserEnvironment.getUserId() + "&token=" + UserEnvironment.getToken();
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("POST", url, new ByteArrayEntity(image));
        if (response == null || !response.isSuccess()) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            result.success = root.optInt("status") == 1;
            result.message = root.optString("error");
            JSONObject data = root.optJSONObject("data");
            if (result.success && data != null) {
                AppPreferences.getInstance().saveAvatarUrl(data.optString("url"));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    private static byte[] readFile(String path) {
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
