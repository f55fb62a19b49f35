/*
 * Requests level info with no extra parameters and passes the parsed UserLevelInfo to a raw
 * ResponseListener. The base protocol's cache is turned off for this request.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class UserLevelProtocol
  extends BaseProtocol
{
  public UserLevelProtocol(Context context)
  {
    super(context);
  }
  
  @Override
  protected boolean needsCache()
  {
    // Returning false opts this request out of the base class cache, unlike the protocols here
    // that return true.
    return false;
  }
  
  /**
   * Takes any ResponseListener, so a UserLevelCallback also works. A null listener means both
   * outcomes are dropped.
   */
  public void requestUserLevel(final ResponseListener listener)
  {
    super.request2(KtvConfigKeys.USER_LEVEL_INFO, ConfigUrls.getApiUrl(KtvConfigKeys.USER_LEVEL_INFO), new ResponseHandler<UserLevelInfo>(UserLevelInfo.class)
    {
      @Override
      public void onFailure(int errorCode, String message, ProtocolError error)
      {
        if (listener != null) {
          listener.onFailure(errorCode, message, error);
        }
      }
      
      @Override
      public void onSuccess(UserLevelInfo info, boolean fromCache)
      {
        if (listener != null) {
          listener.onSuccess(info);
        }
      }
    });
  }
  
  public static abstract interface UserLevelCallback
    extends ResponseListener {}
}
