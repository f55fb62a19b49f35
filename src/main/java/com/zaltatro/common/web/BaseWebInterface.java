/*
 * Base for web bridge objects: keeps the WebCallback given at construction and a DelegateFragment
 * set later for subclasses, and supplies an empty onFinish. encryptToken builds a prefix from the
 * page URL's host and protocol, appends the token, and encrypts the whole when config enables it.
 */
package com.zaltatro.common.web;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.useraccount.utils.Encryptor;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseWebInterface implements WebLifecycle {
    protected WebCallback mWebCallback;
    protected DelegateFragment delegateFragment;


    public BaseWebInterface(WebCallback callback) {
        this.mWebCallback = callback;
    }

    public void setDelegateFragment(DelegateFragment fragment) {
        this.delegateFragment = fragment;
    }

    @Override
    public void onFinish() {

    }

    /**
     * 以域名长度、域名末尾部分（反转）和协议标记拼接 token 后加密；未开启加密时返回原 token
     */
    public static String encryptToken(String url, String token) {
        // These defaults stand when the URL cannot be parsed, giving a prefix built from "unknown"
        // and http.
        String host = "unknown";
        StringBuilder builder = new StringBuilder();
        String protocol = "http";
        try {
            host = new URL(url).getHost();
            protocol = new URL(url).getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        int len = host.length();
        // The length digit is appended before the host, then the whole builder is reversed: host
        // "abc" gives "3abc" reversed to "cba3"; a 12-character host "abcdefghijkl" caps the digit
        // at "9" and keeps the last 11 characters, giving "lkjihgfedcb9".
        builder.append(len >= 9 ? "9" : (Object) host.length())
                .append(len > 11 ? host.substring(len - 11, len) : host)
                .reverse();

        // Plain http adds one colon, any other protocol two, ahead of the token.
        builder.append(protocol.equals("http") ? ":" : "::").append(token);

        final MainConfigManager configManager = MainConfigManager.getInstance();
        // Encrypted output carries an "h5" prefix; when disabled the built prefix is discarded and
        // the raw token returned.
        if (configManager.getBoolean(AppConfigKey.WEB_TOKEN_ENCRYPT_ENABLED)) {
            String key = configManager.getString(ConfigKeys.WEB_TOKEN_ENCRYPT_KEY);
            return "h5" + Encryptor.encrypt(String.valueOf(builder), key);
        }
        return token;
    }
}
