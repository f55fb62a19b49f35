/*
 * Requests the TV projection configuration for this device and user and hands the parsed
 * TvProjectionConfig to a TvProjectionCallback. The request sends the brand, model, app version
 * code, user id and SDK level. All parameters are put before request2 runs, which uses the getUrlH
 * form of the config key's address.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;
import android.os.Build;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.scommon.TvProjectionConfig;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class TvProjectionProtocol
  extends BaseProtocol
{
  public TvProjectionProtocol(Context context)
  {
    super(context);
  }
  
  public void requestTvProjectionConfig(final TvProjectionCallback callback)
  {
    long userId = GlobalUser.getUserId();
    String deviceName = CommonUtils.getDeviceName();
    // A null Build.BRAND becomes an empty string so that encodeBase64 always gets a value. Brand
    // and device name are both sent Base64-encoded.
    String brand = Build.BRAND == null ? "" : Build.BRAND;
    String version = String.valueOf(CommonUtils.getVersionCode(KGCommonApplication.getContext()));
    String model = CommonUtils.encodeBase64(deviceName);
    putParam("brand", (Object) CommonUtils.encodeBase64(brand));
    putParam("model", (Object) model);
    putParam("version", (Object) version);
    // The playerId parameter is filled from GlobalUser.getUserId().
    putParam("playerId", Long.valueOf(userId));
    putParam("sdkVer", Integer.valueOf(CommonUtils.getSdkVersion()));
    super.request2(KtvUrlConfigKeys.TV_PROJECTION_CONFIG, ConfigUrls.getUrlH(KtvUrlConfigKeys.TV_PROJECTION_CONFIG), new ResponseHandler<TvProjectionConfig>(TvProjectionConfig.class)
    {
      @Override
      public void onFailure(int errorCode, String message, ProtocolError error)
      {
        // With a null callback both outcomes are dropped. fromCache is never passed on.
        if (callback != null) {
          callback.onFailure(errorCode, message, error);
        }
      }
      
      @Override
      public void onSuccess(TvProjectionConfig config, boolean fromCache)
      {
        if (callback != null) {
          callback.onSuccess(config);
        }
      }
    });
  }
  
  public static abstract interface TvProjectionCallback
    extends ResponseListener<TvProjectionConfig> {}
}
