/*
 * Backs a gift-count picker dialog whose list shows either a number adapter or a unit adapter,
 * chosen through setMode. Before the dialog appears, applyBlurBackground waits for the window's
 * decor view to be measured. It then crops the skin's dialog bitmap according to how much of the
 * screen height the dialog covers, lays a faint dark rounded layer over it, and fixes the decor
 * height. getCount turns the string at a given index of numbers into an int.
 */
package com.zaltatro.ktv.android.sendgift.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.attrs.SkinBgType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.common.widget.ViewTreeObserverRegister;

@Deprecated
public class GiftNumSelectDialog implements GiftCountSelector {

    public String[] numbers;
    private ListViewCompat listView;
    private Dialog dialog;
    private Activity activity;
    private ArrayAdapter<String> unitAdapter;
    private ArrayAdapter<String> numAdapter;
    private Callback listener;
    private ViewTreeObserverRegister observerRegister;
    /**
     * Height at which a background was last applied; it starts at 0. A pre-draw that measures the
     * same height skips the crop.
     */
    private int lastHeight;

    /**
     * 按对话框高度截取皮肤背景图并设置为对话框背景
     */
    final void applyBlurBackground()
    {
        final ViewGroup decorView = (ViewGroup)dialog.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        // A new register is made on each call, and every path through onPreDraw calls destroy, so
        // each call handles a single pre-draw pass.
        observerRegister = new ViewTreeObserverRegister();
        observerRegister.observe(decorView, new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final int height = decorView.getMeasuredHeight();
                if (height == lastHeight) {
                    observerRegister.destroy();
                    return true;
                }

                if (LogUtils.isDebug)
                    LogUtils.debug("giftNumSelect","height = "+height);
                // p is the dialog's share of the screen height, taking index 1 of getScreenSize as
                // the height; for example, 960 px on a 1920 px screen gives 0.5.
                final float p = (float)height / DeviceUtils.getScreenSize(activity)[1];
                if (LogUtils.isDebug)
                    LogUtils.debug("giftNumSelect","p = "+p);

                try{
                    Bitmap bmp = SkinManager2.getInstance().getBitmap(SkinBgType.DIALOG);
                    // When getBitmap yields null, the skin drawable is rasterised instead.
                    if (bmp == null) bmp = BitmapUtils.drawableToBitmap(SkinManager2.getInstance().getDrawable(SkinBgType.DIALOG));

                    if (LogUtils.isDebug)
                        LogUtils.debug("giftNumSelect","bmp = "+bmp);
                    Bitmap process = BitmapUtils.crop(bmp, p,1f, 1f);
                    if (process != null) {
                        GradientDrawable bg = new GradientDrawable();
                        bg.setCornerRadius(CommonUtils.dpToPx(activity, 4.0F));
                        // ARGB colour with alpha 0x0F, roughly 6% black, drawn on top of the
                        // cropped image.
                        bg.setColor(Color.parseColor("#0F000000"));

                        Drawable[] layers = {
                                new BitmapDrawable(activity.getResources(), process),
                                bg
                        };
                        LayerDrawable layerDrawable = new LayerDrawable(layers);
                        decorView.setBackgroundDrawable(layerDrawable);
                        // Recorded only after a crop succeeds, so a null or failed crop lets a
                        // later call try again.
                        lastHeight = height;
                        if (LogUtils.isDebug)
                            LogUtils.debug("giftNumSelect","setBackground");
                    }
                }catch (Exception | OutOfMemoryError e){
                    LogUtils.error(e);
                }

                // Runs even when the background step failed, so the decor is always pinned to the
                // measured height.
                ViewGroup.LayoutParams params = decorView.getLayoutParams();
                params.height = height;
                decorView.setLayoutParams(params);
                observerRegister.destroy();
                return true;
            }
        });

    }

    @Override
    public void setMode(int position) {
        if (listView != null && dialog != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Position 0 selects numAdapter; any other value selects unitAdapter.
            if (position == 0) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                listView.setAdapter(this.numAdapter);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                listView.setAdapter(this.unitAdapter);
            }
        }
    }

    @Override
    public void show() {
        // Does nothing before a dialog exists or while it is already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    public void setCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount(int section) {
        // An index outside numbers gives 0, and 0 is also passed as the fallback for a string
        // parseInt cannot read.
        if (section < 0 || section >= numbers.length)
            return 0;
        return StringUtils.parseInt(numbers[section], 0);
    }

}
