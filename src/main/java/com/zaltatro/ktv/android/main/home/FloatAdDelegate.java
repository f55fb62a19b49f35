/*
 * Fetches the home-page float ad and decides whether to show it in a dialog. How often it appears
 * is limited by three preference values: the id of the last ad shown, how many times it was shown
 * and when. The decision is made first; the ad image is then loaded with Glide, and the dialog is
 * shown only once the image is ready. The preferences are written only when the dialog actually
 * displays, so a failed image load does not count as a showing.
 */
package com.zaltatro.ktv.android.main.home;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.main.dialog.KtvAppFloatAdDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.main.FloatAdRequest;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

public class FloatAdDelegate extends KtvBaseDelegate {
    
    public FloatAdDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }
    
    /**
     * Created on the first request and reused for later ones.
     */
    private FloatAdRequest adRequester;
    
    public void requestFloatAd(){
        if(adRequester == null){
            adRequester = new FloatAdRequest(activity);
        }
        adRequester.request(new FloatAdRequest.FloatAdListener() {
            
            @Override
            public void onSuccess(KtvFloatAd ad) {
                showFloatAd(ad);
            }
            
            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError ktvError) {
                
            }
        });
    }
    
    /**
     * 展示活动广告
     */
    private void showFloatAd(final KtvFloatAd floatAdBean) {
        if (!alive || floatAdBean == null) {
            return;
        }
        int adId = KtvPreferences.getInt("kayMainFloadAdId", 0);
        int adShowCount = KtvPreferences.getInt("kayMainFloadAdCount", 0);
        long adShowTime = KtvPreferences.getLong("kayMainFloadAdTime", 0l);
        boolean isShowAd = false;
        // At least one day must pass since any ad was last shown; 1*24*60*60*1000 is 86,400,000
        // ms, which fits in an int.
        if (System.currentTimeMillis() - adShowTime >= 1 * 24 * 60 * 60 * 1000) { // 1天内不重复弹出

            // A new ad id, or no saved id, is shown at once and its count restarts at 0. The same
            // ad is shown again only after its frequency in days has passed and while its count is
            // below its max. Example: frequency 3, max 2, count 1, last shown 4 days ago gives a
            // showing and the count becomes 2; after that 2 > 2 fails, so it is not shown again
            // until the id changes.
            if(adId == 0 || floatAdBean.getId() != adId){
                isShowAd = true;
                adShowCount = 0;
            }else if(floatAdBean.getId() == adId && System.currentTimeMillis() - adShowTime >= floatAdBean.getFrenquency() * 24L * 60 * 60 * 1000 && floatAdBean.getMaxTime() > adShowCount){
                isShowAd = true;
            }

        }
        // The decision is fixed here. The image is still loaded when it is false, and the callback
        // then does nothing.
        final boolean showAd = isShowAd;
        final int showAdCount = adShowCount;

        Glide.with(activity)
                        .load(ImageUrlUtils.getImageUrl( floatAdBean.getImg()))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // The fragment may have gone away while the image loaded, so it is
                                // checked again here.
                                if (getFragment() != null && getFragment().isAlive() && resource != null && showAd) {
                                    KtvAppFloatAdDialog dialog = new KtvAppFloatAdDialog(activity);
                                    dialog.bindAd(floatAdBean);
                                    dialog.setAdImage(resource);

                                    // shouldShow can still stop the dialog; only a displayed
                                    // dialog saves the id, count+1 and the current time.
                                    if(dialog.shouldShow()){
                                        dialog.display();
                                        UmsAgent.trackEvent(activity, "ktv_ad_homepage_box_appear");
                                        KtvPreferences.putInt("kayMainFloadAdId", floatAdBean.getId());
                                        KtvPreferences.putInt("kayMainFloadAdCount", showAdCount+1);
                                        KtvPreferences.putLong("kayMainFloadAdTime", System.currentTimeMillis());
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                            }
                        });

    }
    
    
}
