/*
 * Prepares the first-install report: a GET to the install-statistics URL with command 100, a
 * derived key, device and app identifiers, network details and an encrypted extra_m value. canSend
 * approves until an OK reply has been recorded in settings. When it approves, it also starts a
 * background job that initialises CachePathUtil and runs a report check. Separately, it calls
 * InstallStatProtocol.loadInstallStat whenever hasSentNewInstallRecord reports false. doWithResult
 * sets the sent flag only on an OK reply, so failures leave canSend approving on the next attempt.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.report.HuaweiReportManager;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.device.DeviceIdUtils;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.statistics.ip.IpHelper;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ModelUtils;
import com.zaltatro.datacollect.CachePathUtil;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.protocol.InstallStatProtocol;
import com.zaltatro.android.app.config.AppConfigKey;

/**
 * 新安装统计的请求
 * 
 */
public class NewInstallTask extends BaseStatisticsTask {
    public NewInstallTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(getConfigKey());
    }
    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.INSTALL_STATISTICS_URL;
    }
    @Override
    public void initParams() {
    	DeviceInfoHelper.MidInfo midInfo = DeviceInfoHelper.getMidInfo(true);
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
        LogUtils.debug("jdoe-imei",midInfo.toString());

        String mid= StringUtils.hexEncode(midInfo.mid);
        String channel=deviceInfo.getChannel();
        String version=deviceInfo.getVersion();
        String platid=deviceInfo.getPlatId();
        String serverver=deviceInfo.getKeySeed();
        String cid="";
        if(TextUtils.isEmpty(cid)){
        	cid="";
        }
        String clientver=String.valueOf(deviceInfo.getApiVersion());
        String software_v=deviceInfo.getModel();
        String model=ModelUtils.toModelName(software_v);
        // The key is built from the key seed, an empty cid, another empty value, version, platform
        // id, channel, API version and the hex-encoded mid, in that order.
        String key=KGKey.getAA(serverver, cid, "", version, platid, channel, clientver, mid);
		String ip = IpHelper.getIp();
		// A missing IP is sent as an empty string rather than null.
		ip = ip == null ? "" : ip;
        // One millisecond timestamp feeds timemillies, clienttime and extra_m, so all three carry
        // the same value.
        String timemillies=String.valueOf(System.currentTimeMillis());
        String mVersion = String.valueOf(DeviceUtils.getVersionCode(KGCommonApplication.getContext()));
        mParams.put("timemillies", timemillies);
        mParams.put("version",mVersion);
		// extra_m encrypts the uuid entry already held in mParams, followed by the version code
		// and the timestamp. It reads the two values computed just above, so it has to come after
		// them.
		mParams.put("extra_m", StringCipher.encrypt(mParams.get("uuid") + mVersion + timemillies));
        mParams.put("cmd", "100");
        mParams.put("key",key);
        mParams.put("oaid", CachePathUtil.getInstance().getOaid());
        // The raw mid is sent here, while the key used its hex encoding.
        mParams.put("mid",midInfo.mid);
        mParams.put("mid_material",""+midInfo.material);
        mParams.put("mid_cache",midInfo.cache?"1":"0");
        mParams.put("model",software_v);
        mParams.put("mnc", DeviceUtils.getMnc(mContext));
		mParams.put("ip", ip);
        mParams.put("pkgcid", DeviceUtils.getChannelId(mContext));
        // type is 2 when the is_cover setting is true and 1 otherwise; the setting defaults to
        // false.
        if(SettingPreferences.getInstance().getBoolValue("is_cover",false)){
        mParams.put("type", "2");
        }else{
         mParams.put("type", "1");   
        }
        mParams.put("apiver", String.valueOf(deviceInfo.getApiVersion()));
        // androidid is added only when preference switch 19 is enabled.
        if(AppPreferences.getInstance().isEnabled(19)){
        mParams.put("androidid", DeviceIdUtils.getDeviceId(KGCommonApplication.getContext()));
        }
        mParams.put("gitversion", DeviceInfoHelper.getBuildRevision());
        mParams.put("appid",String.valueOf(DeviceUtils.getAppId()));
        mParams.put("clientver",String.valueOf(DeviceUtils.getVersionCode(KGCommonApplication.getContext())));
        mParams.put("clienttime",timemillies);
        mParams.put("dfid",AppPreferences.getInstance().getDfid());
        // Same key as the earlier model put, so the value sent is the mapped model name rather
        // than the raw model string.
        mParams.put("model", model);
        
        if (LogUtils.isDebug)
            LogUtils.debug("StatisticsNew", "新安装统计增加三个参数-----" + getGetRequestParams());

    }

    @Override
    public boolean canSend() {
        // Read on entry, before the protocol call and the background job, so the approval uses the
        // flag as it was at that moment.
        boolean isSite= SettingPreferences.getInstance().isSendNewInstallRecord();
        if(!SettingPreferences.getInstance().hasSentNewInstallRecord()){
        
           InstallStatProtocol mInstallStatProtocol=new InstallStatProtocol(KGCommonApplication.getContext());
           mInstallStatProtocol.loadInstallStat(null);
          
        }
        if (!isSite) {
            if (LogUtils.isDebug)
                LogUtils.debug("StatisticsNew", "-->add NewInstallTask record");
            // Runs off the calling thread; an exception from CachePathUtil init is printed and the
            // report check still runs.
            BackgroundExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        CachePathUtil.getInstance().init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new HuaweiReportManager().checkAndReport();
                }
            });
            return true;

        }
        return false;
    }

    @Override
    public void doWithResult(byte[] data) {
        String retVal = new String(data);
        if ("OK".equalsIgnoreCase(retVal)) {
            if (LogUtils.isDebug)
                LogUtils.debug("StatisticsNew", "doWithResult OK");
            // Only an OK body, in any case, sets the flag that makes canSend refuse later sends.
            SettingPreferences.getInstance().setSendNewInstallRecord(true);
        }
    }

    @Override
    public void onFaile(String msg) {

    }

	@Override
	public boolean shouldSkip() {
		return true;
	}

    @Override
    public String getRequestType() {
        return "GET";
    }
}
