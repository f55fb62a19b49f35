package com.zaltatro.common.userinfo.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号，存在 SharedPreferences 里（最近登录的在前）：用户名、密码或 token、用户 id、
 * 头像和账号类型。登录成功时 saveLoginInfo 记下账号，退出登录时 logout 清掉当前账号的凭据，
 * 账号本身留着供下次选择。还存着服务端下发的用户标签。
 * 用 Activity 构造的实例只用来在拉取资料时显示进度框。
 */
public class UserInfoManager {
    public static final int ACCOUNT_TYPE_NORMAL = 1;

    static final String PREFS_NAME = "user_info_manager";
    private static final String KEY_ACCOUNTS = "local_accounts";
    private static final String KEY_CURRENT_USER_ID = "current_user_id";
    private static final String KEY_USER_LABEL = "user_label";
    private static final String KEY_TAGS = "user_tags";

    private static final String FIELD_NAME = "name";
    private static final String FIELD_PASSWORD = "password";
    private static final String FIELD_USER_ID = "userId";
    private static final String FIELD_EXTRA = "extra";
    private static final String FIELD_HEAD_IMG = "headImg";
    private static final String FIELD_TYPE = "type";

    private static volatile UserInfoManager instance;

    private final SharedPreferences prefs;
    private Activity activity;
    private ProgressDialog progressDialog;

    private UserInfoManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public UserInfoManager(Activity activity) {
        this((Context) activity);
        this.activity = activity;
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager(KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 记下一次登录：同一用户 id 的旧记录被替换并移到最前，该用户成为当前账号
     */
    public synchronized void saveLoginInfo(String userName, String password, long userId, String extra) {
        JSONArray accounts = readAccounts();
        JSONObject account = new JSONObject();
        try {
            JSONObject old = findAccount(accounts, userId);
            account.put(FIELD_NAME, userName == null ? "" : userName);
            account.put(FIELD_PASSWORD, password == null ? "" : password);
            account.put(FIELD_USER_ID, userId);
            account.put(FIELD_EXTRA, extra == null ? "" : extra);
            account.put(FIELD_HEAD_IMG, old == null ? "" : old.optString(FIELD_HEAD_IMG));
            account.put(FIELD_TYPE, old == null ? ACCOUNT_TYPE_NORMAL : old.optInt(FIELD_TYPE, ACCOUNT_TYPE_NORMAL));
        } catch (JSONException e) {
            LogUtils.error(e);
            return;
        }
        JSONArray updated = new JSONArray();
        updated.put(account);
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject item = accounts.optJSONObject(i);
            if (item != null && item.optLong(FIELD_USER_ID) != userId) {
                updated.put(item);
            }
        }
        prefs.edit().putString(KEY_ACCOUNTS, updated.toString()).putLong(KEY_CURRENT_USER_ID, userId).apply();
    }

    /**
     * 最近登录的账号名，最多 max 个（max 小于 0 时不限）；accountType 为 -1 时不按类型过滤
     */
    public synchronized List<String> getLocalAccounts(int max, int accountType) {
        List<String> names = new ArrayList<String>();
        JSONArray accounts = readAccounts();
        for (int i = 0; i < accounts.length() && (max < 0 || names.size() < max); i++) {
            JSONObject item = accounts.optJSONObject(i);
            if (item == null || TextUtils.isEmpty(item.optString(FIELD_NAME))) {
                continue;
            }
            if (accountType == -1 || item.optInt(FIELD_TYPE, ACCOUNT_TYPE_NORMAL) == accountType) {
                names.add(item.optString(FIELD_NAME));
            }
        }
        return names;
    }

    /**
     * 按账号名查账号类型，没有这个账号时为 0
     */
    public synchronized int getAccountType(String accountName) {
        JSONArray accounts = readAccounts();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject item = accounts.optJSONObject(i);
            if (item != null && TextUtils.equals(item.optString(FIELD_NAME), accountName)) {
                return item.optInt(FIELD_TYPE, ACCOUNT_TYPE_NORMAL);
            }
        }
        return 0;
    }

    /**
     * 从本机账号里删掉这个用户；是当前账号时同时清掉当前账号
     */
    public synchronized void removeUser(UserInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        JSONArray accounts = readAccounts();
        JSONArray updated = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject item = accounts.optJSONObject(i);
            if (item != null && item.optLong(FIELD_USER_ID) != loginInfo.userId) {
                updated.put(item);
            }
        }
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_ACCOUNTS, updated.toString());
        if (prefs.getLong(KEY_CURRENT_USER_ID, 0) == loginInfo.userId) {
            editor.remove(KEY_CURRENT_USER_ID);
        }
        editor.apply();
    }

    /**
     * 退出登录：清掉当前账号的凭据和用户标签，账号名留在本机账号里
     */
    public synchronized void logout() {
        clearToken();
        prefs.edit().remove(KEY_CURRENT_USER_ID).remove(KEY_USER_LABEL).remove(KEY_TAGS).apply();
    }

    /**
     * token 失效：清掉当前账号保存的密码或 token，下次不能再自动登录
     */
    public synchronized void clearToken() {
        updateCurrent(FIELD_PASSWORD, "");
    }

    public synchronized void updateHeadImg(String headImg) {
        updateCurrent(FIELD_HEAD_IMG, headImg == null ? "" : headImg);
    }

    /**
     * 本机有登录过的账号时，登录页可以直接选它快速登录
     */
    public boolean isQuickLoginAvailable() {
        return !getLocalAccounts(1, -1).isEmpty();
    }

    public String getTags() {
        return prefs.getString(KEY_TAGS, "");
    }

    public String getUserLabel() {
        return prefs.getString(KEY_USER_LABEL, "");
    }

    /**
     * 用户标签（JSON 对象）里 key 对应的值，没有时为 -1
     */
    public int getLabelValue(String key) {
        String label = getUserLabel();
        if (TextUtils.isEmpty(label)) {
            return -1;
        }
        try {
            return new JSONObject(label).optInt(key, -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    public void showProgress() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void updateCurrent(String field, String value) {
        long userId = prefs.getLong(KEY_CURRENT_USER_ID, 0);
        if (userId == 0) {
            return;
        }
        JSONArray accounts = readAccounts();
        JSONObject current = findAccount(accounts, userId);
        if (current == null) {
            return;
        }
        try {
            current.put(field, value);
        } catch (JSONException e) {
            LogUtils.error(e);
            return;
        }
        prefs.edit().putString(KEY_ACCOUNTS, accounts.toString()).apply();
    }

    private JSONArray readAccounts() {
        String json = prefs.getString(KEY_ACCOUNTS, "");
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            LogUtils.error(e);
            return new JSONArray();
        }
    }

    private static JSONObject findAccount(JSONArray accounts, long userId) {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject item = accounts.optJSONObject(i);
            if (item != null && item.optLong(FIELD_USER_ID) == userId) {
                return item;
            }
        }
        return null;
    }
}
