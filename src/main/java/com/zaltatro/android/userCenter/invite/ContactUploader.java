package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传通讯录联系人（ktv.friend.url.import_phone_contacts）：在调用线程上等待回答。
 * 每个联系人只带 contactId（号码的摘要）和通讯录里的名字；isAll 为 1 表示整份通讯录，0 表示新增的联系人。
 * 回答 code 为 0 即上传成功。
 */
public class ContactUploader {

    public UploadResult upload(boolean isAll, List<ContactEntity> contacts) {
        UploadResult result = new UploadResult();
        try {
            JSONArray list = new JSONArray();
            for (ContactEntity contact : contacts) {
                JSONObject item = new JSONObject();
                item.put("contactId", contact.getContactId());
                item.put("contactName", contact.getContactName());
                list.put(item);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("playerId", UserEnvironment.getUserId());
            params.put("token", UserEnvironment.getToken());
            params.put("isAll", isAll ? 1 : 0);
            params.put("contacts", list.toString());
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false,
                    KtvUrlConfigKeys.importPhoneContactsUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.importPhoneContactsUrl), params);
            if (response != null && response.getResponseBytes() != null) {
                JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
                result.code = json.optInt("code", -1);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    public static class UploadResult {
        /** 服务器的 code；没有回答或读不了时为 -1 */
        int code = -1;

        public boolean isSuccess() {
            return code == 0;
        }
    }
}
