package com.zaltatro.ktv.android.kingpk.delegate2;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.song.songs.SongInfo;
import com.zaltatro.ktv.android.app.KtvRecordEntrance;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongInfoProtocol;

/**
 * Song detail callback. On every outcome songInfoLoading ends false and access$11000 is called
 * once. It gets the converted detail when onSuccess has data, otherwise val$b.
 */
class KingPkMainDelegate$35
  implements SongInfoProtocol.Callback
{
  final KingPkMainDelegate this$0;
  final KingPkSongInfo val$b;
  
  KingPkMainDelegate$35(KingPkMainDelegate delegate, KingPkSongInfo songInfo)
  {
    this$0 = delegate;
    val$b = songInfo;
  }
  
  @Override
  public void onSuccess(SongInfo info)
  {
    if (info != null)
    {
      com.zaltatro.ktv.framework.common.entity.SongInfo recordSongInfo = KtvRecordEntrance.transInfo(info);
      KingPkMainDelegate.access$11000(this$0, recordSongInfo);
    }
    else
    {
      KingPkMainDelegate.access$11000(this$0, val$b);
    }
    this$0.songInfoLoading = false;
  }
  
  @Override
  public void onFail(String message, ProtocolError error)
  {
    // Here the flag is cleared before the call, while onSuccess clears it after.
    this$0.songInfoLoading = false;
    KingPkMainDelegate.access$11000(this$0, val$b);
  }
}
