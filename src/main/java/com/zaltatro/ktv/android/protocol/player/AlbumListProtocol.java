/*
 * Requests one page of a player's album list and hands the parsed SGetPlayerAlbum to an
 * AlbumListCallback. The paging parameters are put on the base protocol before request2 runs. The
 * endpoint key depends on whether the requested player is the global player. A successful response
 * also flags and ends the album-list APM measurement.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.SGetPlayerAlbum;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class AlbumListProtocol
  extends BaseProtocol
{
  private long currentPlayerId;
  private long loadState = -1L;
  
  public AlbumListProtocol(Context context)
  {
    super(context);
  }
  
  @Override
  protected ApmDataEnum getApmEnum()
  {
    return ApmDataEnum.APM_KTV_ZONE_ALBUM_LIST;
  }
  
  @Override
  protected boolean isSilentError()
  {
    // Both conditions must hold: loadState has to be 0 and the global player id has to equal
    // currentPlayerId. If either one differs, the result is false. Since loadState starts at -1,
    // this stays false until loadState becomes 0.
    return (this.loadState == 0L) && (GlobalUser.getPlayerId() == this.currentPlayerId);
  }
  
  @Override
  protected boolean needsCache()
  {
    // Uses the same two-part check as isSilentError, so caching is on exactly when errors are
    // silent.
    return (this.loadState == 0L) && (GlobalUser.getPlayerId() == this.currentPlayerId);
  }
  
  public void requestAlbumList(long playerId, int page, int pageSize, final AlbumListCallback callback)
  {
    putParam("playerId", Long.valueOf(playerId));
    putParam("page", Integer.valueOf(page));
    putParam("pageSize", Integer.valueOf(pageSize));
    // The current user's own albums use a different endpoint from other players' albums
    ConfigKey configKey;
    if (playerId == GlobalUser.getPlayerId()) {
      configKey = KtvUrlConfigKeys.MY_ALBUM_LIST;
    } else {
      configKey = KtvUrlConfigKeys.PLAYER_ALBUM_LIST;
    }
    // The chosen config key is passed both to request2 and to ConfigUrls.getApiUrl, so the key and
    // the URL always match.
    super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<SGetPlayerAlbum>(SGetPlayerAlbum.class)
    {
      @Override
      public void onFailure(int errorCode, String message, ProtocolError error)
      {
        // A null callback is allowed, and the outcome is then dropped.
        if (callback != null) {
          callback.onFailure(errorCode, message, error);
        }
      }
      
      @Override
      public void onSuccess(SGetPlayerAlbum album, boolean fromCache)
      {
        // Only successes reach these APM calls, so a failure leaves the album-list entry unflagged
        // and unended. The fromCache flag is not passed on to the callback.
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_ZONE_ALBUM_LIST, true);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_ZONE_ALBUM_LIST, -2L);
        if (callback != null) {
          callback.onSuccess(album);
        }
      }
    });
  }
  
  public static abstract interface AlbumListCallback
    extends ResponseListener<SGetPlayerAlbum> {}
}
