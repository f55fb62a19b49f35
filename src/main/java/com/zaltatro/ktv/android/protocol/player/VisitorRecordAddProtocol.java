/*
 * Records that one player visited another by posting both ids with the visitor's name and head
 * image. Nothing is returned, and the result goes only to the debug log.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class VisitorRecordAddProtocol
  extends BaseProtocol
{
  public VisitorRecordAddProtocol(Context context)
  {
    super(context);
  }
  
  public void addRecord(long playerId, long masterId, String playerName, String headImg)
  {
    // Nothing is sent when either id is zero or the two ids match, for example playerId 7 with
    // masterId 7, or any masterId of 0.
    if ((playerId != 0L) && (masterId != 0L) && (playerId != masterId))
    {
      putParam("playerId", Long.valueOf(playerId));
      putParam("masterId", Long.valueOf(masterId));
      putParam("playerName", (Object) playerName);
      putParam("headImg", (Object) headImg);
      // Uses getBaseUrl for the address, unlike the album and config requests, which use
      // getApiUrl.
      super.request2(KtvUrlConfigKeys.ADD_VISITOR_RECORD, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.ADD_VISITOR_RECORD), new ResponseHandler(String.class)
      {
        @Override
        public void onFailure(int errorCode, String message, ProtocolError error)
        {
          // Failures are logged and otherwise ignored, so callers never learn whether the record
          // was stored.
          LogUtils.debug("AddVisitorRecord", "errorCode:" + errorCode + "msg:" + message);
        }
        
        @Override
        public void onSuccess(Object response, boolean fromCache)
        {
          onAddRecordSuccess((String) response, fromCache);
        }
        
        public void onAddRecordSuccess(String response, boolean fromCache)
        {
          if (LogUtils.isDebug) {
            LogUtils.debug("AddVisitorRecord", "success");
          }
        }
      });
    }
  }
}
