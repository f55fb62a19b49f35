/*
 * Builds signed requests by adding common and device headers, gathering client fields, running
 * them through LiveEncryptUtils, sorting them into a query string and signing it with
 * NetworkParamsFactory. getPostParams signs everything as parameters. getPostBodyParams signs a
 * separate field table's sorted string joined with the JSON body that buildRequestEntity sends;
 * the bodyString field is shared between them. requestMode selects plain mode, which is reported
 * to the base class as a CDN URL.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.google.gson.Gson;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import net.jaltador.small.g;
import net.jaltador.small.h;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedProtocol extends BaseProtocol {
    /**
     * JSON body text; once non-empty it is reused by buildRequestEntity instead of being rebuilt
     * from params.
     */
    private String bodyString;
    /**
     * Mode 0 is plain mode; any other value, including the default 1 from the one-argument
     * constructor, is not.
     */
    private int requestMode;

    public SignedProtocol(Context cxt) {
        this(cxt, 1);
    }

    public SignedProtocol(Context cxt, int requestMode) {
        super(cxt);
        this.requestMode = requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    @Override
    protected Header[] getCommonHeaders() {
        long pid = FormatUtil.getUserId();
        Header[] headers = null;
        // The pid header is sent only for a positive user id from FormatUtil; otherwise only the
        // KG-TID header goes out.
        if (pid > 0) {
            headers = new Header[]{new BasicHeader("pid", String.valueOf(pid))
                    , new BasicHeader("KG-TID", "146")
            };
        } else {
            headers = new Header[]{new BasicHeader("KG-TID", "146")
            };
        }
        return headers;
    }

    @Override
    protected Header[] getExtraHeaders() {

        return new Header[]{new BasicHeader("clienttime", String.valueOf(DeviceUtils.getClientTime()))
                , new BasicHeader("mid", DeviceUtils.getDeviceId(this.context))
                , new BasicHeader("uuid", AppPreferences.getInstance().getUuid())
                , new BasicHeader("dfid", AppPreferences.getInstance().getDfid())
                , new BasicHeader("KG-TID", "146")
        };
    }

    private boolean isPlainMode() {
        return requestMode == 0;
    }

    @Override
    protected boolean isCdnUrl(String url) {
        return isPlainMode();
    }

    @Override
    protected HttpEntity buildRequestEntity(String url) {
        // params is replaced by the result of encryptMapDefault before serialising, so the body
        // carries the encrypted values.
        params = LiveEncryptUtils.encryptMapDefault(params, url);
        // The body is built only when none exists yet and there are parameters; useGsonBody lets a
        // subclass switch from JSONObject to Gson serialisation.
        if (FormatUtil.isEmptyOrNull(bodyString) && this.params.size() > 0) {
            if (useGsonBody()) {
                Gson gson = new Gson();
                bodyString = gson.toJson(this.params);
            } else {
                bodyString = toJsonObject(this.params).toString();
            }
        }
        // With no parameters and no earlier body, an empty string is sent as the entity.
        if (bodyString == null) {
            bodyString = "";
        }
        try {
            StringEntity stringEntity = new StringEntity(bodyString, "UTF-8");
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");
            return stringEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将参数序列化为 JSON 字符串
     */
    protected String clearParams() {
        return toJsonObject(this.params).toString();
    }

    @Override
    protected Hashtable<String, Object> getPostBodyParams(String url) {
        // bodyString is reset on each call, so a body left from an earlier request never enters
        // this signature.
        bodyString = "";
        if (params.size() > 0) {
            bodyString = clearParams();
        }
        if (bodyString == null) {
            bodyString = "";
        }
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        hashtable.put("dfid", AppPreferences.getInstance().getDfid());
        hashtable.put("appid", Long.toString(DeviceUtils.getAppId()));
        hashtable.put("mid", DeviceUtils.getDeviceId(this.context));
        hashtable.put("uuid", AppPreferences.getInstance().getUuid());
        hashtable.put("clientver", String.valueOf(DeviceUtils.getVersionCode(this.context)));
        hashtable.put("clienttime", String.valueOf(DeviceUtils.getClientTime()));
        String device = AppPreferences.getInstance().getUuid();
        // The token is included, and therefore signed, only while a user is logged in.
        if (GlobalUser.isLoggedIn()) {
            hashtable.put("token", UserEnvironment.getToken());
        }
        hashtable.put("platform", 1);
        hashtable.put("device", device);
        hashtable.put("channel", DeviceUtils.getChannelId(context));
        hashtable.put("device2", new StringCipher().encrypt(CommonUtils.getDeviceLabel(context), "utf-8"));
        hashtable.put("pluginVersion", h.b(g.ANDROIDKTV));
        hashtable.put("usemkv", 1);
        hashtable.put("isteen", DeviceUtils.isTeenMode(context, (SettingDelegate) null, false) ? 1 : 0);
        // Encryption runs before sorting, so the signature covers the encrypted values as sent.
        hashtable = LiveEncryptUtils.encryptHashtable(hashtable, LiveEncryptUtils.postIdKeys, url);
        String querySortString = NetworkParamsFactory.getSortedQueryString(hashtable);
        if (LogUtils.isDebug()) {
            // 排序串里含有 token，不写入日志
            LogUtils.debug("devlog bodyStr:" + bodyString);
        }
        // The signed input is the sorted table string with the raw body text appended and no
        // separator, so changing either after this point breaks the match.
        String signature = NetworkParamsFactory.sign(querySortString + bodyString);
        // The signature is added after signing, so it is not part of its own input.
        hashtable.put("signature", signature);
        return hashtable;
    }

    @Override
    protected Hashtable<String, Object> getPostParams(String url) {
        // These fields are written into the shared params map itself, so they stay there for later
        // steps of the same request.
        this.params.put("platform", 1);
        this.params.put("pluginVersion", h.b(g.ANDROIDKTV));
        this.params.put("channel", DeviceUtils.getChannelId(this.context));
        this.params.put("usemkv", 1);
        this.params.put("appid", Long.toString(DeviceUtils.getAppId()));
        this.params.put("clientver", String.valueOf(DeviceUtils.getVersionCode(this.context)));
        this.params.put("isteen", DeviceUtils.isTeenMode(context, (SettingDelegate) null, false) ? 1 : 0);
        // The map is encrypted before it is sorted and signed, so sorting sees the encrypted
        // values.
        this.params = LiveEncryptUtils.encryptMap(this.params, url);
        String querySortString = NetworkParamsFactory.getSortedQueryString(this.params);
        if (LogUtils.isDebug()) {
            LogUtils.debug("devlog querySortString:" + querySortString);
        }
        String signature = NetworkParamsFactory.sign(querySortString);
        this.params.put("signature", signature);
        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
        Iterator<String> keys = this.params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is copied as its String.valueOf text, so a number such as platform 1
            // goes out as "1".
            hashtable.put(key, String.valueOf(this.params.get(key)));
        }
        return hashtable;
    }

    private static JSONObject toJsonObject(Map<String, Object> params) {
        JSONObject jo = new JSONObject();
        try {
            // A JSONException ends the loop, so entries after the failing one are missing from the
            // returned object; the error is only logged in debug builds.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jo.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            if (LogUtils.isDebug) {
                LogUtils.error(e);
            }
        }

        return jo;
    }

    /**
     * Hook for subclasses: returning true makes buildRequestEntity serialise params with Gson.
     */
    protected boolean useGsonBody() {
        return false;
    }
}
