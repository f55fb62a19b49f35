package com.zaltatro.common.userinfo.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的帐号，存在 SharedPreferences 文件 "user_account_store" 里：当前帐号的 token 与用户 id，
 * 以及登录过的帐号列表（最近登录的在前，以用户名为本地帐号 id，记着用户 id、token、附加信息和登录方式）
 */
public class UserAccountStore {
    private static final UserAccountStore INSTANCE = new UserAccountStore();

    public static UserAccountStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("user_account_store", Context.MODE_PRIVATE);
    }

    public void saveToken(String token, long userId) {
        sp().edit().putString("token", token).putLong("user_id", userId).apply();
    }

    public String getSavedToken() {
        return sp().getString("token", "");
    }

    public void saveUserName(long userId, String userName) {
        sp().edit().putString("user_name_" + userId, userName).apply();
    }

    /** 去掉当前帐号的 token，登录过的帐号列表保留 */
    public void clear() {
        sp().edit().remove("token").remove("user_id").apply();
    }

    /** 帐号放到列表最前；已有同名帐号时替换它，登录方式保留 */
    public synchronized void saveAccount(String userName, String token, long userId, String extra) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        JSONObject old = find(userName);
        try {
            JSONObject account = new JSONObject();
            account.put("name", userName);
            account.put("token", token);
            account.put("userid", userId);
            account.put("extra", extra);
            account.put("way", old == null ? 0 : old.optInt("way"));
            JSONArray list = new JSONArray().put(account);
            JSONArray accounts = accounts();
            for (int i = 0; i < accounts.length(); i++) {
                if (!userName.equals(accounts.getJSONObject(i).optString("name"))) {
                    list.put(accounts.getJSONObject(i));
                }
            }
            sp().edit().putString("accounts", list.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 记下帐号的登录方式（0 帐号密码，1 手机，2 微信，3 QQ，4 微博） */
    public synchronized void saveLoginWay(String userName, int loginWay) {
        JSONArray accounts = accounts();
        JSONObject account = find(userName);
        try {
            if (account == null) {
                account = new JSONObject().put("name", userName);
                accounts.put(account);
            }
            account.put("way", loginWay);
            for (int i = 0; i < accounts.length(); i++) {
                if (account.optString("name").equals(accounts.getJSONObject(i).optString("name"))) {
                    accounts.put(i, account);
                }
            }
            sp().edit().putString("accounts", accounts.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 最近登录的至多 max 个帐号的本地 id（用户名）；loginWay 为 -1 时不按登录方式筛选
     */
    public List<String> getAccounts(int max, int loginWay) {
        List<String> result = new ArrayList<>();
        JSONArray accounts = accounts();
        for (int i = 0; i < accounts.length() && result.size() < max; i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account != null && account.has("userid") && (loginWay == -1 || account.optInt("way") == loginWay)) {
                result.add(account.optString("name"));
            }
        }
        return result;
    }

    /** 本地帐号对应的服务端用户 id，没有时为 0 */
    public long getOriginalId(String accountId) {
        JSONObject account = find(accountId);
        return account == null ? 0 : account.optLong("userid");
    }

    private JSONObject find(String userName) {
        JSONArray accounts = accounts();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account != null && account.optString("name").equals(userName)) {
                return account;
            }
        }
        return null;
    }

    private JSONArray accounts() {
        try {
            return new JSONArray(sp().getString("accounts", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
