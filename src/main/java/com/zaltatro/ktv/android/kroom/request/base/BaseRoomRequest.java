/*
 * Supplies the shared request plumbing for room requests built on BaseProtocol: common headers,
 * extra parameters, encryption, signing and JSON bodies. A subclass puts its own parameters, then
 * calls request2. fillExtendParams snapshots those parameters into sessionParams, which feed
 * getExtraParams and the cache key. buildRequestEntity and getPostParams add session and device
 * fields to params, encrypt the map, sign it and add a token. The loginMode given to the
 * constructor is read only by isCdnUrl.
 */
package com.zaltatro.ktv.android.kroom.request.base;

import android.content.Context;

import com.google.gson.Gson;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.LiveEncryptUtils;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class BaseRoomRequest extends BaseProtocol {
    /**
     * Holds a copy of the caller's parameters taken before app_agent and dateline are added. The
     * TreeMap keeps keys sorted, so the cache key does not depend on the order in which putParam
     * was called.
     */
    protected volatile Map<String, Object> sessionParams = Collections.synchronizedMap(new TreeMap());
    private int loginMode;

    public BaseRoomRequest(Context context, int loginMode2) {
        super(context);
        this.loginMode = loginMode2;
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected void fillExtendParams() {
        // The snapshot must come first. Copying after the puts below would bring the per-second
        // dateline into sessionParams, and so into the cache key.
        this.sessionParams.putAll(this.params);
        this.params.put("app_agent", "ccktv-android");
        // Seconds since the epoch as a string; for example, 1234567 ms becomes "1234".
        this.params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected Map<String, Object> getExtraParams() {
        return this.sessionParams;
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected String getCacheData(ConfigKey extend) {
        return buildCacheKey(extend.key, this.sessionParams);
    }

    private String buildApiIdHeader() {
        // Produces a fixed android prefix, the device info, and "debug" or "release" depending on
        // LogUtils.isDebug. Both header methods use it.
        return "android/1.0.1.0/" + DeviceInfoHelper.getDeviceInfo(this.context) + "/" + (LogUtils.isDebug() ? "debug" : "release");
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected boolean isCdnUrl(String url) {
        // Only login mode 0 counts as a CDN URL; the url argument is not inspected.
        if (this.loginMode == 0) {
            return true;
        }
        return false;
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected Header[] getExtraHeaders() {
        return new Header[]{new BasicHeader("X-API-ID", buildApiIdHeader())};
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected Header[] getCommonHeaders() {
        long pid = FormatUtil.getUserId();
        // The pid header is added only for a positive user id; an id of 0 or below sends just the
        // other three headers.
        if (pid > 0) {
            return new Header[]{new BasicHeader("Content-Type", "application/json;charset=UTF-8"), new BasicHeader("charset", "UTF-8"), new BasicHeader("X-API-ID", buildApiIdHeader()), new BasicHeader("pid", String.valueOf(pid))};
        }
        return new Header[]{new BasicHeader("Content-Type", "application/json;charset=UTF-8"), new BasicHeader("charset", "UTF-8"), new BasicHeader("X-API-ID", buildApiIdHeader())};
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected HttpEntity buildRequestEntity(String theUrl) {
        // Writes into this.params directly, so fields put here replace any of the same name that a
        // subclass set, such as session.
        Map<String, Object> liveParams = this.params;
        int appId = MainConfigManager.getInstance().getInt(ConfigKeys.appIdConfig);
        String uuid = AppPreferences.getInstance().getUuid();
        String session = UserEnvironment.getToken();
        long pid = FormatUtil.getUserId();
        liveParams.put("sub-agent", "douge-android");
        liveParams.put("mid", DeviceUtils.getDeviceId(this.context));
        liveParams.put("uuid", uuid);
        liveParams.put("session", session);
        liveParams.put("base_user_id", Long.valueOf(pid));
        liveParams.put("appid", Integer.valueOf(appId));
        liveParams.put("pid", Long.valueOf(pid));
        liveParams.put("device", uuid);
        // Milliseconds shifted by the inherited timeOffset, unlike dateline, which is plain
        // seconds.
        liveParams.put("times", Long.valueOf(System.currentTimeMillis() + timeOffset));
        liveParams.put("channel", DeviceUtils.getChannelId(this.context));
        liveParams.put("device2", new StringCipher().encrypt(CommonUtils.getDeviceLabel(this.context), "utf-8"));
        liveParams.put("version", String.valueOf(CommonUtils.getVersionCode(this.context)));
        liveParams.put("platform", 1);
        liveParams.put("cdfid", AppPreferences.getInstance().getCdfid());
        liveParams.put("isteen", Integer.valueOf(DeviceUtils.isTeenMode(this.context, (SettingDelegate) null, false) ? 1 : 0));
        // Encryption runs after every field is in, so all of them pass through encryptMapDefault
        // with the URL. this.params is replaced by the result, so later reads see the encrypted
        // map.
        Map<String, Object> liveParams2 = LiveEncryptUtils.encryptMapDefault(liveParams, theUrl);
        this.params = liveParams2;
        // sign is computed over the encrypted map before token is added, and token is built from a
        // map that already holds sign. Swapping these two lines changes both values.
        liveParams2.put("sign", CachePathUtil.signPostParams(liveParams2));
        liveParams2.put("token", RoomTokenHelper.buildToken(liveParams2));
        return buildEntity(liveParams2);
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected Hashtable<String, Object> getPostParams(String theUrl) {
        Map<String, Object> liveParams = this.params;
        int appId = MainConfigManager.getInstance().getInt(ConfigKeys.appIdConfig);
        String uuid = AppPreferences.getInstance().getUuid();
        String session = UserEnvironment.getToken();
        long pid = FormatUtil.getUserId();
        liveParams.put("sub-agent", "douge-android");
        liveParams.put("mid", DeviceUtils.getDeviceId(this.context));
        liveParams.put("uuid", uuid);
        liveParams.put("session", session);
        liveParams.put("base_user_id", Long.valueOf(pid));
        liveParams.put("appid", Integer.valueOf(appId));
        liveParams.put("version", String.valueOf(CommonUtils.getVersionCode(this.context)));
        liveParams.put("platform", 1);
        liveParams.put("isteen", Integer.valueOf(DeviceUtils.isTeenMode(this.context, (SettingDelegate) null, false) ? 1 : 0));
        Map<String, Object> liveParams2 = LiveEncryptUtils.encryptMap(liveParams, theUrl);
        this.params = liveParams2;
        liveParams2.put("sign", CachePathUtil.signGetParams(liveParams2));
        liveParams2.put("token", RoomTokenHelper.buildToken(liveParams2));
        Hashtable<String, Object> params = new Hashtable<>();
        for (String key : liveParams2.keySet()) {
            // Values are stringified, so a null session or uuid is sent as the text "null" instead
            // of being rejected by Hashtable.
            params.put(key, String.valueOf(liveParams2.get(key)));
        }
        return params;
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected HttpEntity buildEntity(Map<String, Object> params) {
        if (params == null || params.size() < 0) {
            return null;
        }
        try {
            // The whole map, including sign and token, becomes one UTF-8 JSON string. Any
            // exception from serialization or from the entity is printed and yields a null entity.
            return new StringEntity(new Gson().toJson(params), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected String getErrorField(int code) {
        // For these five codes the error field name "data" is returned; every other code gets
        // null.
        if (code == 14011 || code == 14002 || code == 14009 || code == 19001 || code == 19002) {
            return "data";
        }
        return null;
    }

    public int normalizeErrorCode(int err) {
        // Each listed code is reduced by 1000000, so 1000404 gives 404. Any code not listed, such
        // as 1000405, comes back unchanged.
        if (err == 1000404 || err == 1000502 || err == 1000302 || err == 1000303 || err == 1000304 || err == 1000307 || err == 1000400 || err == 1000401 || err == 1000403 || err == 1000407 || err == 1000503) {
            return err - 1000000;
        }
        return err;
    }

    /**
     * Left empty, so progress reports are dropped for room requests.
     */
    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    public void onProgress(ResponseListener listener, int progress, int len) {
    }

    /**
     * Progress failures are ignored as well.
     */
    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    public void onProgressFailed(ResponseListener listener, int len, int err) {
    }
}
