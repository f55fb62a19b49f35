/*
 * Posts a type 2 statistic whose subtype stype is fixed at construction. It sends device and
 * channel identifiers, the API version, the version and the current network type. Some subtypes
 * add one extra field: 8 and 2 add fpid, 35 adds time and 36 adds mci, so setTime or setMci must
 * be called before initParams for those. The request body is built here as a UTF-8 url-encoded
 * form from every entry in mParams.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.entity.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class StypeReportTask extends BaseStatisticsTask {
	private final int stype;
	private String mci;
	/**
	 * No setter exists, so subtypes 8 and 2 always send an empty fpid.
	 */
	private String fpid="";
	private String time;
	public StypeReportTask(Context context,int stype) {
		super(context);
		this.stype=stype;
	}

	public void setTime(String time) {
		this.time=time;
	}

	public void setMci(String mci) {
		this.mci=mci;
	}

	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}

	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.STATISTICS_URL;
	}

	@Override
	public void initParams() {
		final DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
		final String imei = StringUtils.hexEncode(deviceInfo.getImei())
				.toString();
		final String version = deviceInfo.getVersion();
		final String platId = deviceInfo.getPlatId();
		final String apiver = String.valueOf(deviceInfo.getApiVersion());
		mParams.put("type", "2");
		mParams.put("platid", platId);
		mParams.put("imei", imei);
		mParams.put("cid", DeviceUtils.getChannelId(mContext));
		mParams.put("apiver", apiver);
		mParams.put("ver", version);
		// Unlike the other tasks, the network type is read live from NetworkUtils instead of from
		// DeviceInfo.
		mParams.put("nettype", getNettype(NetworkUtils.getNetworkType(mContext)));
		mParams.put("stype",String.valueOf(stype));
		mParams.put("pkgcid", DeviceUtils.getChannelId(mContext));
		// For stype 35 the time value set by setTime is sent; if setTime was never called, the
		// field is still null when it is put.
		if(stype==8 || stype==2){
		mParams.put("fpid",fpid);
		}
		if(stype==35){
			mParams.put("time",time);
		}
		if(stype==36){
			mParams.put("mci",mci);
		}
	}

    @Override
    public HttpEntity getPostRequestEntity() {
        // Returns null when there are no parameters or UTF-8 is reported unsupported; otherwise
        // each key becomes one form pair, in the key set's iteration order.
        if (mParams != null && mParams.size() > 0) {
            Set<String> keys=mParams.keySet();
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String key : keys) {
            	nvps.add(new BasicNameValuePair(key, mParams.get(key)));
			}
            try {
                return new UrlEncodedFormEntity(nvps, "utf-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }
	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public void doWithResult(byte[] data) {
	}
	
	@Override
	public void onFaile(String msg) {

	}
	@Override
	public Header[] getHttpHeaders() {
		return null;
	}

    @Override
    public String getRequestType() {
        return "POST";
    }
}
