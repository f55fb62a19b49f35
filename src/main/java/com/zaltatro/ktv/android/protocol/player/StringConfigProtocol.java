/*
 * Fetches a string configuration through the signed protocol base and passes the raw String body
 * to a StringConfigCallback. Errors are always silent and responses are always cacheable. The
 * cache flag of a result is dropped before the callback sees it.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class StringConfigProtocol
  extends SignedProtocol
{
  public StringConfigProtocol(Context context)
  {
    super(context, 0);
  }
  
  @Override
  protected boolean isSilentError()
  {
    return true;
  }
  
  @Override
  protected boolean needsCache()
  {
    return true;
  }
  
  public void requestStringConfig(final StringConfigCallback callback)
  {
    // The callback is used twice: the handler wraps it to forward results, and it is also passed
    // directly as the last argument to requestWithCallback.
    super.requestWithCallback(KtvConfigKeys.STRING_CONFIG, ConfigUrls.getApiUrl(KtvConfigKeys.STRING_CONFIG), new ResponseHandler(String.class)
    {
      @Override
      public void onFailure(int errorCode, String message, ProtocolError error)
      {
        if (callback != null) {
          callback.onFailure(errorCode, message, error);
        }
      }
      
      @Override
      public void onSuccess(Object response, boolean fromCache)
      {
        // The raw handler delivers an Object, so this cast relies on the body having been decoded
        // as the String.class the handler was built with.
        onStringConfigSuccess((String) response, fromCache);
      }
      
      public void onStringConfigSuccess(String response, boolean fromCache)
      {
        if (callback != null) {
          callback.onSuccess(response);
        }
      }
    }, callback);
  }
  
  public static abstract interface StringConfigCallback
    extends ResponseListener<String> {}
}
