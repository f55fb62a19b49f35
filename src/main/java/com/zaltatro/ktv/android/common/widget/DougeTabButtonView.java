/*
 * A bottom-bar tab button made of an icon and a bold label. setBitmapInfo picks the normal and
 * selected icon pair by page index, and setSelected swaps icon and label colors, starting a scale
 * animation when selected and cancelling it when not. Label colors start from constructor defaults
 * and can be replaced by setBtnTextColor, and the animator set is built once in init and restarted
 * on each selection.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;

/**
 * 斗歌底部Tab按钮
 */
public class DougeTabButtonView extends RelativeLayout {



    private ImageView mBtnImgView;
    private RoundRectTextView mBtnText;
    private AnimatorSet mAnimatorSet;

    /**
     * Label color used while unselected; passed first in the color pair.
     */
    protected int mMainColor;

    protected Bitmap mUnSelectedTabBitmap;
    protected Bitmap mSelectedTabBitmap;

    private int mSelectColor;

    /**
     * Stores both colors for later setSelected calls and applies them at once as the unselected
     * pair, so call setSelected again afterwards if the tab is currently selected.
     */
    public void setBtnTextColor(int mainColor , int selectColor) {
        this.mMainColor = mainColor;
        this.mSelectColor = selectColor;
        if (mBtnText != null) {
            mBtnText.setTextColor(this.mMainColor , this.mSelectColor);
        }
    }

    /**
     * The size is taken in pixels, not scaled pixels.
     */
    public void setTextSize(float textSize){
        if (mBtnText != null) {
            mBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
        }
    }

    public void setPrimaryText(String text) {
        if (mBtnText != null) {
            mBtnText.setText(text);
        }
    }

    public DougeTabButtonView(Context context) {
        this(context, null);
    }

    public DougeTabButtonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DougeTabButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.ktv_homepage_bottom_bar_normal_btn, this);
        mBtnImgView = (ImageView) findViewById(R.id.ktv_homepage_bottom_bar_btn_img);
        mBtnText = (RoundRectTextView) findViewById(R.id.ktv_homepage_bottom_bar_btn_text);
        mBtnText.getPaint().setFakeBoldText(true);

        mMainColor = Color.parseColor("#FFAAADBD");
        mSelectColor = Color.parseColor("#FF131416");
        // Lets the icon, which starts the animation at 1.2 times its size, draw past its bounds
        // instead of being clipped.
        setClipChildren(false);
        init();
    }

    private void init() {
        // Total duration is 300 + 100 = 400 ms, with both axes shrinking from 1.2 to 1.0 together;
        // the anticipate-overshoot curve pulls back, then overshoots 1.0 before settling.
        int yScaleTime = 300;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mBtnImgView, "ScaleX", 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mBtnImgView, "ScaleY", 1.2f, 1.0f);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(scaleX).with(scaleY);
        mAnimatorSet.setDuration(yScaleTime + 100);
        mAnimatorSet.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * 设置按钮资源
     */
    public void setBitmapInfo(int typePage) {
        // Indexes 0 to 4 map to one icon pair each; index 2 also hides the label, and nothing here
        // shows it again. Any other index keeps the previous bitmaps, which are null if none were
        // set.
        switch (typePage) {
            case 0:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_kingpk_normal);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_kingpk_click);
                break;
            case 1:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_play_normal);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_play_click);
                break;

            case 2:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_sing_normal);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_sing_click);

                if (mBtnText != null) {
                    mBtnText.setVisibility(GONE);
                }
                break;
            case 3:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_friend_normal);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_friend_click);
                break;
            case 4:
                mUnSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_my_normal);
                mSelectedTabBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ktv_icon_main_tab_my_click);
                break;
            default:
                break;
        }

        // Always shows the unselected icon, whatever the current selection, so call this before
        // setSelected.
        if (mBtnImgView != null) {
            mBtnImgView.setImageBitmap(mUnSelectedTabBitmap);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected passes the select color twice and shows the selected bitmap; unselected
        // restores the main and select pair and the normal bitmap.
        if(selected){
            if (mBtnText != null) {
                mBtnText.setTextColor(mSelectColor , mSelectColor);
            }
            if (mBtnImgView != null) {
                mBtnImgView.setImageBitmap(mSelectedTabBitmap);
            }
            startAnimator();
        } else {
            if (mBtnText != null) {
                mBtnText.setTextColor(mMainColor , mSelectColor);
            }
            if (mBtnImgView != null) {
                mBtnImgView.setImageBitmap(mUnSelectedTabBitmap);
            }
            abortAnimation();
        }
    }

    private void abortAnimation(){
        if(mAnimatorSet != null && mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
    }
    /**
     * Cancelling first makes each selection replay the scale from 1.2, even if a previous run is
     * still in progress.
     */
    private void startAnimator(){
        abortAnimation();
        invalidate();
        mAnimatorSet.start();
    }

}
