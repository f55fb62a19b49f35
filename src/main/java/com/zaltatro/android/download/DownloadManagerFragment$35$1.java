/*
 * Finishes a favourite-button tap on the main thread, using the song and favourites playlist that
 * were looked up in the background. When the tap means favourite, it first tries to add the song
 * to that playlist through the cloud tool. If that fails, it resets the stored favourite state and
 * the button; otherwise it passes on to the fragment's handleFav.
 */
package com.zaltatro.android.download;

import android.view.View;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.android.musiccloud.MusicCloudUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.FavoriteUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class DownloadManagerFragment$35$1 implements Action1 {
   final DownloadManagerFragment$35 this$1;
   final boolean val$fav;
   final boolean val$isScaleView;
   final View val$v;

   DownloadManagerFragment$35$1(DownloadManagerFragment$35 outer, boolean fav, View v, boolean isScaleView) {
      this.this$1 = outer;
      this.val$fav = fav;
      this.val$v = v;
      this.val$isScaleView = isScaleView;
   }

   @Override
   public void call(Object value) {
      this.call((DownloadManagerFragment$35.MusicPlaylistPair)value);
   }

   public void call(DownloadManagerFragment$35.MusicPlaylistPair pair) {
      KGMusic music = pair.music;
      Playlist playlist = pair.playlist;
      if(this.val$fav) {
         // The cast holds because fav can only be true when the clicked view is a
         // ScaleAnimatorImageView.
         ScaleAnimatorImageView view = (ScaleAnimatorImageView)this.val$v;
         List list = new ArrayList();
         list.add(music);
         // Roll the favourite state back when the song cannot be added to the playlist
         if(MusicCloudUtils.findCloudMusic(music) == null || !CloudMusicUtil.getInstance().addToPlaylist(KGCommonApplication.getContext(), playlist, list)) {
            // If findCloudMusic returns null, the add is not tried. In both failure cases the
            // return skips handleFav.
            FavoriteUtil.getInstance().setFavState(false, FavoriteUtil.toFavKeys(list));
            view.setHasFav(false);
            return;
         }
      }

      this.this$1.this$0.handleFav(music, this.val$fav, this.val$isScaleView);
   }
}
