/*
 * Declares the data an opus playback page hands to its child parts: opus identity, type and
 * titles, its song, chorus and base info, owner and user ids, player URL and page index, plus the
 * root and container views. It extends SongsParentFragment, and resetPlayer is its only member
 * that is not a getter.
 */
package com.zaltatro.ktv.android.playopus;

import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.SGetOpusInfo_V3;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.song.SongsParentFragment;

/**
 * 这是作品播放页主要传递信息
 */
public interface PlayOpusInfoProvider extends SongsParentFragment {

  public abstract String getOpusName();

  public abstract int getOpusType();

  public abstract Song getSong();

  public abstract String getOpusTitle();

  public abstract boolean isChorus();

  public abstract View getRootView();

  public abstract RelativeLayout getContainerLayout();

  public abstract ChorusOpusInfo getChorusInfo();

  void resetPlayer();

  /**
   * Despite its name, this returns an Initiator rather than a boolean.
   */
  public abstract Initiator isSpecialFragment() ;

  public abstract int getArguments2();

  public abstract SGetOpusInfo_V3 getOpusInfo();

  public abstract int getPageIndex();

  public abstract String getPlayerUrl();

  public abstract long getOpusId();

  public abstract long getUserId();

  public abstract OpusBaseInfo getBaseInfo();

  public abstract boolean isOwner();

  public abstract long getOwnerId();
}
