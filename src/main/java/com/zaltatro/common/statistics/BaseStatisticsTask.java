package com.zaltatro.common.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.NetworkErrorReporter;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.statistics.cscc.CsccConfig;
import com.zaltatro.common.statistics.cscc.CsccController;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;

import org.apache.http.Header;

public abstract class BaseStatisticsTask extends AbsStatisticsRequest implements Runnable {
	protected final String TAG = "StatisticsNew";
	private int mFailureCount = 0;
	private Boolean mCanSendCache = null;
	private Boolean mInitParamsCalled = false;
  protected boolean mUseCscc = true;
	protected Context mContext;

	protected BaseStatisticsTask(Context context) {
		super();
		this.mContext = context;

		loadUuid(51);

		if (!ConfigManager.getInstance().isDisabled() && !isUrlIllegal()) {
			this.mParams.put("", ConfigManager.getInstance().getEud());
    }
	}

	protected boolean isUrlIllegal(){
		String url = getUrl();
		return TextUtils.isEmpty(url) || !url.contains("");
	}

	//载入uuid
	protected void loadUuid(int sdkType) {
		String uuid = com.zaltatro.common.prefs.AppPreferences.getInstance().getUuid(sdkType);
		if (uuid == null)
			uuid = "";
		if (mParams != null)
			this.mParams.put("uuid", uuid);
	}

	@Override
	public void run() {
    if (!ignoreNetMode() && !isOnline()) {
      onFailureWithControl("offline");
      return;
    }
    if (LogUtils.isDebug) {
      LogUtils.debug("" + mContext);
    }
    if (LogUtils.isDebug) {
      LogUtils.debug("" + toString());
    }
    if (!NetworkUtils.isNetworkAvailable(mContext)) {
      onFailureWithControl("network error");
      return;
    }
    if (!canSendWithControl()) {
      onFailureWithControl("can't send");
      return;
    }
    int configId = getConfigId();
    try {
      initParamsWithControl();
      if (TextUtils.isEmpty(getUrl())) {
        onFailureWithControl("url illegal");
        return;
      }
      request();
      onStop();
	} catch (Exception e) {
      if (CsccConfig.isErrorReportEnabled(configId)) {
        NetworkErrorReporter.report(e);
      }
      onFailureWithControl("server error");
    }
	}

  private int getConfigId() {
    ConfigKey configKey = getConfigKey();
    return configKey != null ? CsccConfig.getInstance().getConfigId(configKey.key) : 0;
  }

  public void onFailureWithControl(String info) {
    if (CsccController.getSendMode(this) != 2) {
      onFaile(info);
    } else {
      boolean shouldReport = false;
      synchronized (this) { //synchronize failure count
        mFailureCount++;
        if (mFailureCount >= 2) {
          shouldReport = true;
        }
      }
      if (shouldReport) {
        onFaile(info);
      }
    }
  }


  public boolean canSendWithControl() {
    if (mCanSendCache == null) { //double check
      synchronized (this) { //synchronize can send status
        if (mCanSendCache == null) {
          mCanSendCache = canSend();
        }
      }
    }
    return mCanSendCache;
  }

  public void initParamsWithControl() {
    synchronized (mInitParamsCalled) {//synchronize param init
      if (mInitParamsCalled) {
        return;
      }
      initParams();
      mInitParamsCalled = true;
    }
  }

	@Override
	public void setContext(byte[] data) {
		if (data != null) {
			doWithResult(data);
		} else {
			onFailureWithControl("server error");
		}
	}

	@Override
	public NetworkCallback.ResponseType getResponseType() {
		return NetworkCallback.ResponseType.BYTES;
	}

	protected String getNettype(String baseStationInfo) {
		if ("".equals(baseStationInfo))
			return "1";
		if ("wifi".equals(baseStationInfo))
			return "2";
		if ("".equals(baseStationInfo))
			return "3";
		if ("".equals(baseStationInfo))
			return "4";
		if ("nonetwork".equals(baseStationInfo))
			return "6";
		return "5";
	}

	protected String getBusinessFlag() {
		boolean unicomUser = com.zaltatro.common.business.unicom.UnicomManager
				.isUnicomUser();
		int businessNet = 0;
		long flowMaxMByMonth = com.zaltatro.common.environment.UserEnvironment.getFlowMaxByMonth();
		if (flowMaxMByMonth > 0) {
			int netMode = com.zaltatro.common.environment.UserEnvironment.getNetMode();
			if (netMode == 1
					|| netMode == 2
					|| netMode == 3
					|| netMode == 4) {
				businessNet = 3;
			} else {
				businessNet = 1;
			}
		}
		String s = "" + (unicomUser ? "1" : "0") + String.valueOf(businessNet);
		s += String.valueOf(DeviceUtils.getBusinessValue());
		return s;
	}

	@Override
	protected boolean disableOffline() {
    return ignoreNetMode() && !isOnline()
						&& MainConfigManager.getInstance().getBoolean(ConfigKeys.offlineStatisticsDisabled);
	}

	protected boolean isOnline() {
		return UserEnvironment.isNetworkAllowed();
	}

  public boolean useCscc(){
    return mUseCscc;
  }

	public abstract boolean canSend();

	public abstract void doWithResult(byte[] result);

	public boolean shouldSkip() {
	  return false;
  }

	public abstract ConfigKey getConfigKey();

	public abstract void initParams();

	public abstract void onFaile(String info);

	/** The request went out and its answer was handled; a task clears its in-flight state here. */
	public void onStop() {
	}


	@Override
	public Header[] getHttpHeaders() {
		return null;
	}

	@Override
	public void onHeaderException(int statusCode, String protocol,
								  int lastRequestStatus, Header[] httpHeaders) {
		// pass
	}

	@Override
	public void onContentException(int statusCode, String protocol,
								   int lastRequestStatus, byte[] content) {
		// pass
	}

	@Override
  public String getRequestModuleName() {
    return "Statistics";
  }

	protected boolean ignoreNetMode() {
		return false;
	}

}
