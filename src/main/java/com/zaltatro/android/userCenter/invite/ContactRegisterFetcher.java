package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取已上传的通讯录里已注册的用户（ktv.friend.url.get_phone_contacts_status），在调用线程上等待回答。
 * 回答 data.list 的每项是一个用户：playerId、nickname、headImg 和它对应的通讯录 contactId。
 * users 里每个 ContactDetail 的 userId/kgId 都是该用户的 id。
 */
public class ContactRegisterFetcher {

    public Result fetch(long userId) {
        Result result = new Result();
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("playerId", userId);
            params.put("token", UserEnvironment.getToken());
            KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false,
                    KtvUrlConfigKeys.phoneContactsStatusUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.phoneContactsStatusUrl), params);
            if (response == null || response.getResponseBytes() == null) {
                return result;
            }
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            if (json.optInt("code", -1) != 0) {
                return result;
            }
            JSONObject data = json.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ContactDetail user = new ContactDetail();
                user.setUserId(item.optLong("playerId"));
                user.setKgId(item.optLong("playerId"));
                user.setKgName(item.optString("nickname"));
                user.setKgPic(item.optString("headImg"));
                user.setContactId(item.optString("contactId"));
                user.setContactName(item.optString("contactName"));
                result.users.add(user);
            }
            result.success = true;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    public static class Result {
        private boolean success;
        public List<ContactDetail> users = new ArrayList<ContactDetail>();

        public boolean isSuccess() {
            return success;
        }
    }
}
