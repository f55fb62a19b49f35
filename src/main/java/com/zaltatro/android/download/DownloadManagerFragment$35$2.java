/*
 * Error callback for the favourite lookup chain: it drops the Throwable, so a failed lookup runs
 * neither the rollback nor handleFav.
 */
package com.zaltatro.android.download;

import rx.functions.Action1;

class DownloadManagerFragment$35$2 implements Action1 {
   final DownloadManagerFragment$35 this$1;

   DownloadManagerFragment$35$2(DownloadManagerFragment$35 outer) {
      this.this$1 = outer;
   }

   @Override
   public void call(Object value) {
      this.call((Throwable)value);
   }

   public void call(Throwable error) {
   }
}
