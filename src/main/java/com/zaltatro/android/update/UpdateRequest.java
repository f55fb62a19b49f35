/*
 * Builds and sends the signed version-check request. sendRequest fills device, app, user and CPU
 * parameters and picks the endpoint from stored config or the built-in default. It then hands the
 * raw string body to parseResponse before calling the caller's callback. parseResponse gives
 * status 0 for a body with a url and 2 for an empty body or one without a url. It gives status 1
 * with success false when JSON parsing or a required field fails. Failures from the protocol layer
 * are passed to the callback unchanged.
 */
package com.zaltatro.android.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

import org.json.JSONObject;

public class UpdateRequest extends SignedProtocol {
    /**
     * Kept for the device helpers below, which need a Context.
     */
    private Context context2;

    public UpdateRequest(Context context) {
        super(context, 0);
        this.context2 = context;

    }

    public interface UpdateCallback extends ResponseListener<UpdateResponse> {

    }

    public void sendRequest(boolean isAuto, UpdateCallback callback) {
        // 1 for automatic checks, 2 for manual ones.
        int type = (isAuto) ? 1 : 2;
        putParam("type", type);
        // 操作系统
        putParam("plat", DeviceUtils.getPlatform(context2));
        // 当前客户端版本号
        putParam("version", DeviceUtils.getVersionCode(context2));
        // 当前渠道
        putParam("channel", DeviceUtils.getChannelId(context2));
        // 设备标识
        putParam("imei", StringUtils.encode(DeviceUtils.getDeviceId(context2)));
        // 设备型号
        putParam("model", DeviceUtils.sanitize(DeviceUtils.getDeviceModel()));

        // 屏幕尺寸
        StringBuffer sb = new StringBuffer();
        // First and second screen-size values joined with "x", e.g. 1080 and 1920 give
        // "1080x1920"; getScreenSize is called once per value.
        sb.append(DeviceUtils.getScreenSize(context2)[0]).append("x").append(DeviceUtils.getScreenSize(context2)[1]);
        putParam("screen", sb.toString());
        // 系统版本
        putParam("osver", DeviceUtils.getOsVersion());

        String operatorCode;
        String subScriberId = DeviceUtils.getSubscriberId(context2);
        // An empty or null subscriber id is sent as the fixed code "00000", so the operator
        // parameter is not empty.
        if (TextUtils.isEmpty(subScriberId)) {
            operatorCode = "00000";
        } else {
            operatorCode = subScriberId;
        }

        putParam("operator", operatorCode);
        putParam("biztype", UnicomManager.isUnicomUser() ? 1 : 0);

        // Sends the value remapped by getVipType, not the raw environment value.
        putParam("viptype", getVipType());

        putParam("apilevel", DeviceUtils.getSdkInt());

        if (LogUtils.isDebug) {
            LogUtils.debug("MiracleUpdateResponse", "viptype:" + getVipType());
        }

        int userType = AppPreferences.getInstance().getUserType();
        putParam("usertype", userType);
        if (LogUtils.isDebug) {
            LogUtils.debug("MiracleUpdateResponse", "userType:" + userType);
        }

        putParam("uid", AppPreferences.getInstance().getUserId());
        // mid carries the raw device id, while imei above carries the StringUtils-encoded one.
        putParam("mid", DeviceUtils.getDeviceId(context2));
        putParam("gitversion", DeviceInfoHelper.getBuildRevision());
        putParam("ori_gitversion", DeviceInfoHelper.getOriginalGitVersion());
        // Divided by 1000, treating the install date as milliseconds, as UpdateManager does when
        // comparing it with currentTimeMillis.
        putParam("int_time", SettingPreferences.getInstance().getInstallDate() / 1000);
        // "1" when any supported ABI is arm64-v8a, otherwise "0".
        putParam("arm64",isPlainMode()? "1":"0");

        String configUrlDefault = ConfigUrls.getUrlV(KtvConfigKeys.larkAppVersionCheckV3);
        String configUrlStored = MainConfigManager.getInstance().getString(KtvConfigKeys.larkAppVersionCheckV3);
        // An empty stored url falls back to the ConfigUrls default.
        String configKeyUrl = TextUtils.isEmpty(configUrlStored) ? configUrlDefault : configUrlStored;
        super.request2(KtvConfigKeys.larkAppVersionCheckV3, configKeyUrl, new ResponseHandler(String.class) {

            @Override
            public void onSuccess(Object result, boolean cache) {
                handleBody((String) result, cache);
            }

            public void handleBody(String result, boolean cache) {
                // Without a callback the body is not parsed at all.
                if (callback != null) {
                    UpdateResponse response = new UpdateResponse();
                    // The UpdateResponse created above is replaced at once by the parsed one.
                    response = parseResponse(result);
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError protocolError) {
                if (callback != null) {
                    callback.onFailure(errorCode, msg, protocolError);
                }
            }

        });
    }

    public UpdateResponse parseResponse(String result) {

        UpdateResponse response = new UpdateResponse();
        // An empty or null body is reported as success with status 2, the same as a body without a
        // url.
        if (!TextUtils.isEmpty(result)) {
            JSONObject data = null;
            try {

                data = new JSONObject(result);
                // An empty object, or a url key that is missing or JSON null, means no update.
                if (data.length() > 0 && !data.isNull("url")) {
                    response.setSuccess(true);
                    response.setStatus(0);
                    // getInt and getString throw when isforce, version, content, url, partner or
                    // isgray is missing or of the wrong type, landing in the catch with status 1;
                    // alert_mode, title and hash use opt and default to 0 or "".
                    response.setForceUpdate(data.getInt("isforce"));
                    response.setVersion(data.getInt("version"));
                    response.setContent(data.getString("content"));
                    response.setUrl(data.getString("url"));
                    response.setPartner(data.getString("partner"));
                    response.setGray(data.getInt("isgray"));
                    response.setAlertMode(data.optInt("alert_mode"));
                    response.setTitle(data.optString("title"));
                    response.setHash(data.optString("hash"));
					// Patch fields are always reset, so a parsed response never takes the patch
					// path.
					response.setPatchUpdate(false);
					response.setPatchHash("");
					response.setPatchUrl("");
                } else {
                    response.setSuccess(true);
                    response.setStatus(2);
                }
            } catch (Exception e) {
                response.setSuccess(false);
                response.setStatus(1);
                LogUtils.error(e);
            }
        } else {
            response.setSuccess(true);
            response.setStatus(2);
        }
        return response;

    }

    private boolean isPlainMode() {
        String[] primaryCpuAbis;
        // SUPPORTED_ABIS exists from Lollipop on; older releases expose only CPU_ABI and CPU_ABI2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            primaryCpuAbis = Build.SUPPORTED_ABIS;
        } else {
            primaryCpuAbis = new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
        }

        // Guards the loop below against a null array.
        if (primaryCpuAbis == null) {
            primaryCpuAbis = new String[0];
        }

        for (String abi : primaryCpuAbis) {
            if ("arm64-v8a".equals(abi)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Remaps the environment VIP type: 0 becomes 1, 1 to 4 become 2, any other value becomes 0;
     * e.g. 3 is sent as 2.
     */
    private int getVipType() {
        int vipType = UserEnvironment.getVipType();

        switch (vipType) {
        case 0:
            vipType = 1;
            break;
        case 1:
        case 2:
        case 3:
        case 4:
            vipType = 2;
            break;
        default:
            vipType = 0;
        }

        return vipType;
    }

}
