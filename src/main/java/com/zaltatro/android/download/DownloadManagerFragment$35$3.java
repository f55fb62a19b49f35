/*
 * Background map step of the favourite chain: it turns the placeholder value into a pair holding
 * the task's song, read from the database by music id, and the favourites playlist.
 */
package com.zaltatro.android.download;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.utils.FavoriteUtil;
import com.zaltatro.framework.database.KGMusicDao;

import rx.functions.Func1;

class DownloadManagerFragment$35$3 implements Func1 {
   final DownloadManagerFragment$35 this$1;
   final DownloadTask val$task;

   DownloadManagerFragment$35$3(DownloadManagerFragment$35 outer, DownloadTask task) {
      this.this$1 = outer;
      this.val$task = task;
   }

   @Override
   public Object call(Object value) {
      return this.call((String)value);
   }

   /**
    * The String argument is unused; it is only the empty seed emitted by Observable.just, and this
    * step runs on the io scheduler.
    */
   public DownloadManagerFragment$35.MusicPlaylistPair call(String value) {
      KGMusic music = KGMusicDao.getKGMusicById(this.val$task.getMusicId());
      Playlist playlist = FavoriteUtil.getFavPlaylist();
      DownloadManagerFragment$35.MusicPlaylistPair pair = this.this$1.new MusicPlaylistPair();
      pair.music = music;
      pair.playlist = playlist;
      return pair;
   }
}
