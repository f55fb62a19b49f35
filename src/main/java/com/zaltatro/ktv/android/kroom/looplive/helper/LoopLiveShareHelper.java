/*
 * Opens the room share UI in one of two ways, chosen by the kroomSwitchShare config switch. A user
 * who is logged in and has had no successful share today gets the alternate share mode, and every
 * other user gets the normal one. The config path shows a loading dialog and loads an
 * edition-specific image with Glide, then builds a KRoomShareDialog from it once the image is
 * ready. The other path builds share content from the room info and shows it through
 * LoopLiveShareDelegate.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LoopLiveShareDelegate;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.gift.KRoomShareDialog;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.ShareEntry2;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 分享相关help类
 */
public class LoopLiveShareHelper {

  /**
   * Caller-supplied shareStatus, source and shareSourceInfo are passed through unchanged to
   * whichever share UI is built.
   */
  public static void showShareDialog(final Activity mActivity, final Initiator mInitiator, final RoomInfo roomInfo,
                                     final KtvBaseFragment ktvFragment, final ShareEntry2 shareSourceInfo, final int source,
                                     final int shareStatus) {

    // The last successful share time is stored under a key that includes the user id, with 0 as
    // the default.
    long lastShareSuccessTime = KtvPreferences.getLong("keyKroomShareTimeSuccess"+ GlobalUser.getUserId(), 0L);
    boolean isSameDay = DateUtils2.isSameDay(lastShareSuccessTime, System.currentTimeMillis());
    // The alternate mode needs two conditions: no successful share today and a logged-in user.
    boolean isOpenFShare = !isSameDay && GlobalUser.isLoggedIn();
    // Type 5 marks the alternate mode and 4 the normal one. Only the LoopLiveShareDelegate path
    // reads this value.
    int shareType = isOpenFShare ? 5 : 4;
    // The config switch defaults to true, which selects the image-dialog path.
    boolean useNewShare = MainConfigManager.getInstance().getBoolean(KtvConfigKeys.kroomSwitchShare,true);
    if(useNewShare){
      String shareImg = "";
      // Each edition gets its own share image. Every edition not matched by either check falls
      // through to the last image.
      if (KtvNetworkUtil.isPrimaryEdition()){
        shareImg = "http://img.example/v2/sing_img/20181019111359383375.jpg";
      } else if (KtvNetworkUtil.isSecondaryEdition()){
        shareImg = "http://img.example/v2/sing_img/20190626105345807721.png";
      } else{
        shareImg = "http://img.example/v2/sing_img/20200409135730460877.png";
      }
      // This loading dialog is dismissed from the share dialog's onShow listener, or when no dialog is shown.
      ProgressDialogHelper.getInstance(mActivity).showLoading(ktvFragment,"分享加载中，请稍候");
      // The dialog path expresses the same decision as a flag, the inverse of the alternate-mode
      // flag.
      final boolean isNormalShare = !isOpenFShare;

      // Glide.with(fragment) ties the load to the fragment's lifecycle. The target callbacks
      // arrive on the main thread.
      Glide.with(ktvFragment).load(shareImg)
          .into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource,
                          GlideAnimation<? super GlideDrawable> glideAnimation) {
              // The fragment can die while the image loads. In that case no dialog is built, and
              // only the loading dialog is dismissed.
              if(ktvFragment != null && ktvFragment.isAlive()) {
                  KRoomShareDialog shareDialog = new KRoomShareDialog(mActivity, ktvFragment,
                          isNormalShare);
                  shareDialog.setShareStatus(shareStatus);
                  shareDialog.setShareImage(resource);
                  shareDialog.setShareInfo(shareSourceInfo);
                  shareDialog.setScene(LoopLiveRoomFragment.roomType);
                  shareDialog.setSource(source);
                  shareDialog.bindRoomInfo(roomInfo);
                  shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                      @Override
                      public void onShow(DialogInterface dialogInterface) {
                          ProgressDialogHelper.getInstance(mActivity).dismissLoading();
                      }
                  });
              } else {
                  ProgressDialogHelper.getInstance(mActivity).dismissLoading();
              }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
              // A failed image load must also dismiss the loading dialog, or it would stay on
              // screen.
              ProgressDialogHelper.getInstance(mActivity).dismissLoading();
            }
          });
    }else{
    // This path builds share content from roomInfo, and does not pass the config-path arguments
    // source or shareStatus.
    ShareContent shareContent = RoomUtils.buildShareInfo(roomInfo);
    LoopLiveShareDelegate shareHelper = new LoopLiveShareDelegate(mActivity, shareType, 31, null);
    shareHelper.setShareContent(shareContent);
    shareHelper.setShareInfo(shareSourceInfo);
    shareHelper.setScene(LoopLiveRoomFragment.roomType);
    shareHelper.show(mActivity, mInitiator);
    }
  }

}
