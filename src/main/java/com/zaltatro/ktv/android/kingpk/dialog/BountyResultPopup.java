/*
 * Shows a full-screen, non-focusable popup that plays a one-off SVGA result animation loaded from
 * a file path. Callers construct it with the anchor and file, may inject two bitmaps with
 * setBitmaps, then call start, which registers the playback callback, begins loading and shows the
 * window. Finishing, a load error or a playback error each route to dismissSafely. Every
 * dismissal, whatever its cause, reaches onDismiss, which stops the animation and detaches the
 * callback.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;

public class BountyResultPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    private KtvLocalSVGAImageView svgaView;
    private Activity activity;
    private View anchor;
    private View contentView;
    private String filePath;
    private SvgaDynamicData dynamicEntity;

    /**
     * Builds the window immediately, so the content view and SVGA view exist before any other
     * method runs; filePath stays unset with this constructor.
     */
    public BountyResultPopup(Activity activity, View anchor) {
        this.activity =activity;
        this.anchor = anchor;
        this.initView();
        this.setOnDismissListener(this);
    }

    public BountyResultPopup(Activity activity, View anchor, String filePath) {
        this(activity, anchor);
        this.filePath = filePath;
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.ktv_douge_bounty_result_anim, null, false);
        this.setContentView(contentView);
        int[] size = CommonUtils.getScreenSize(activity);
        this.setWidth(size[0]);
        int viewHeight = CommonUtils.getWindowHeight(activity);
        if (LogUtils.isDebug()){
            LogUtils.debug("zkl vH:"+viewHeight+" screenH:"+size[1]);
        }
        // Prefers the activity's window height and falls back to the full screen height when that
        // is zero or negative, so the popup always gets a positive height.
        this.setHeight(viewHeight>0 ? viewHeight : size[1]);
        this.setBackgroundDrawable(new BitmapDrawable());
        // With clipping disabled the window may extend past the screen bounds, letting the
        // animation cover system bar areas.
        this.setClippingEnabled(false);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        svgaView = (KtvLocalSVGAImageView)ViewUtils.findView(contentView, R.id.ktv_kingpk_result_anim_win_svga);
    }

    public void setBitmaps(Bitmap leftBitmap, Bitmap rightBitmap) {
        // The dynamic data object is created on the first call and reused on later calls, then
        // handed to the view again.
        if (null == dynamicEntity)
            dynamicEntity = new SvgaDynamicData();
        dynamicEntity.setDynamicImage(leftBitmap, "left");
        dynamicEntity.setDynamicImage(rightBitmap, "right");
        svgaView.setSVGADynamicEntity(dynamicEntity);
    }

    private void showPopup() {
        // Any exception from showing the window is logged rather than thrown, so start returns
        // normally even if the popup never appears.
        try {
            this.showAtLocation(anchor, 48, 0, 0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void start(){
        if(null == svgaView){
            return;
        }
        // The file is loaded before the window is shown; the callback must be registered first so
        // load errors and completion can close the popup.
        svgaView.setOutputCallback(new KtvLocalSVGAImageView.KtvLocalSVGACallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onStep(int position, double percentage) {
            }

            @Override
            public void onFinish() {
                dismissSafely();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onLoadSourceError(Throwable error) {
                if (LogUtils.isDebug()){
                    LogUtils.debug("zkl onLoadSourceError trowable:" + Log.getStackTraceString(error));
                }
                dismissSafely();
            }

            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onError(Throwable error) {
                if (LogUtils.isDebug()){
                    LogUtils.debug("zkl onError trowable:" + Log.getStackTraceString(error));
                }
                dismissSafely();
            }
        });
        svgaView.loadFile(filePath, true, 1);
        showPopup();
    }

    /**
     * 安全关闭 popup
     */
    private void dismissSafely() {
        // Playback callbacks may arrive off the main thread, and dismiss must touch the window on
        // the UI thread, so other threads post it through the content view's queue; if contentView
        // is null the dismiss is silently skipped.
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        if(mainLooper == myLooper) {
            dismiss();
        } else if(contentView != null) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    private void stopAnimation() {
        if (null != svgaView){
            svgaView.stopSVGAAnimation();
            svgaView.setVisibility(View.GONE);
            // Clearing the callback keeps late finish or error events from calling dismissSafely
            // on a popup that is already closed.
            svgaView.setOutputCallback(null);
        }
    }

    @Override
    public void onDismiss() {
        stopAnimation();
    }
}
