/*
 * Click listener for buttons whose view tag holds a DownloadTask. onClick reports the click to
 * DataCollector, then handleClick routes by view id to fragment helpers. The favourite button
 * instead starts an Rx chain that loads data on the io scheduler and acts on it on the main
 * thread.
 */
package com.zaltatro.android.download;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.widget.ScaleAnimatorImageView;
import com.zaltatro.common.datacollect.DataCollector;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class DownloadManagerFragment$35 implements View.OnClickListener {
   final DownloadManagerFragment this$0;

   DownloadManagerFragment$35(DownloadManagerFragment fragment) {
      this.this$0 = fragment;
   }

   public void handleClick(View view) {
      DownloadTask task = (DownloadTask)view.getTag();
      // A view with no task tag is ignored.
      if(task != null) {
         switch(view.getId()) {
         case R.id.btn_comment:
         case R.id.btn_comment_count:
            DownloadManagerFragment.access$11700(this.this$0, task);
            return;
         case R.id.btn_download:
            DownloadManagerFragment.access$10600(this.this$0, task);
            return;
         case R.id.btn_fav: {
            boolean isScaleView = view instanceof ScaleAnimatorImageView;
            // A view that is not a ScaleAnimatorImageView always counts as not favourited here.
            boolean fav = isScaleView && ((ScaleAnimatorImageView)view).hasFav;
            // Seeding with an empty string lets the map step ($35$3) do the lookups off the main
            // thread; results go to $35$1 and errors to $35$2.
            Observable.just("").subscribeOn(Schedulers.io()).map(new DownloadManagerFragment$35$3(this, task))
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new DownloadManagerFragment$35$1(this, fav, view, isScaleView),
                  new DownloadManagerFragment$35$2(this));
            return;
         }
         case R.id.btn_mv:
            DownloadManagerFragment.access$11300(this.this$0, task);
            return;
         case R.id.btn_share:
            DownloadManagerFragment.access$10300(this.this$0, task);
            return;
         default:
            return;
         }
      }
   }

   @Override
   public void onClick(View view) {
      // Tracking errors are swallowed so that a failure there cannot stop the click from being
      // handled.
      try {
         DataCollector.getInstance().trackClick(view);
      } catch (Throwable e) {
         ;
      }

      this.handleClick(view);
   }

   /**
    * Holder that carries both lookup results from the background map step to the main-thread
    * consumer.
    */
   class MusicPlaylistPair {
      Playlist playlist;
      KGMusic music;
   }
}
