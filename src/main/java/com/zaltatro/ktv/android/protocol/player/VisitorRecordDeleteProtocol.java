/*
 * Deletes the current global user's visitor record for another player's page and shows a toast on
 * success. Failures are only logged, under the same AddVisitorRecord tag that the add protocol
 * uses.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class VisitorRecordDeleteProtocol
  extends BaseProtocol
{
  public VisitorRecordDeleteProtocol(Context context)
  {
    super(context);
  }
  
  public void deleteRecord(long masterId)
  {
    // Returns early without a request when masterId or the global user id is 0, or when they are
    // equal, for example user 7 and masterId 7.
    if ((masterId == 0L) || (GlobalUser.getUserId() == 0L) || (masterId == GlobalUser.getUserId())) {
      return;
    }
    // The visitor id is not a parameter of this method; it always comes from
    // GlobalUser.getUserId().
    putParam("playerId", Long.valueOf(GlobalUser.getUserId()));
    putParam("masterId", Long.valueOf(masterId));
    super.request2(KtvUrlConfigKeys.DELETE_VISITOR_RECORD, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.DELETE_VISITOR_RECORD), new ResponseHandler(String.class)
    {
      @Override
      public void onFailure(int errorCode, String message, ProtocolError error)
      {
        LogUtils.debug("AddVisitorRecord", "errorCode:" + errorCode + "msg:" + message);
      }
      
      @Override
      public void onSuccess(Object response, boolean fromCache)
      {
        onDeleteRecordSuccess((String) response, fromCache);
      }
      
      public void onDeleteRecordSuccess(String response, boolean fromCache)
      {
        // The toast uses the context held by the outer protocol instance.
        ToastUtils.show(VisitorRecordDeleteProtocol.this.context, "访客记录已删除");
      }
    });
  }
}
