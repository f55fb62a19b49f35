/*
 * A floating combo button for sending the same gift again. After setGift it builds a 100dp
 * tappable circle holding a background, the gift image, a ring progress view and an "x count"
 * label. Each tap reports the count to the listener, bounces the circle and starts the ring again.
 * When the ring's progress finishes, the listener's onDoubleHitEnd is called. Taps only do
 * something while setEnableSendFlower(true) is in effect and simple mode is off; in simple mode no
 * children are built. The layout stays GONE until a gift is set, and clearAnimation removes the
 * children so the next setGift builds them again.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.view.flowlayout.DoubleHitProgressView;
import com.zaltatro.ktv.android.kroom.view.flowlayout.OnFlowerClickListener2;

import java.util.ArrayList;
import java.util.List;

public class DoubleHitLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * The gift being repeated. While it is null, buildViews hides the whole layout.
     */
    private Gift gift;
    /**
     * Shown as "x count" and passed to onDoubleHitClick on every tap.
     */
    private int count;
    /**
     * Also works as the built flag: setGift rebuilds the children only while this is null, and
     * clearAnimation sets it back to null.
     */
    private DoubleHitProgressView progressView;

    private List<Long> userIds = new ArrayList<Long>();
    private Handler handler = new Handler();
    private OnFlowerClickListener2 flowerClickListener;
    private boolean simpleMode;// 精简模式

    private ScaleAnimation scaleAnimation;
    private RelativeLayout hitBar;
    private ImageViewCompat giftImage;
    private TextView numberView;
    private KGKRoomCircularImageView bgImage;

    /**
     * Off by default, so taps do nothing until setEnableSendFlower(true) is called.
     */
    private boolean enableSendFlower = false;

    public DoubleHitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public DoubleHitLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    public void setOnFlowerClickListener(OnFlowerClickListener2 onFlowerClickListener) {
        this.flowerClickListener = onFlowerClickListener;
    }

    /**
     * 读取相关属性
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Reads the ktv_FlowerLayout styleable. The boolean at index 11 becomes simpleMode and
        // defaults to false.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_FlowerLayout, defStyle, 0);

        this.simpleMode = typedArray.getBoolean(11, false);

        typedArray.recycle();

        // Runs from the constructor while gift is still null, so at inflation the layout just
        // turns GONE.
        buildViews();
    }

    /**
     * Rebuilds from scratch: removeAllViews drops earlier children, so repeated calls don't pile
     * up duplicates. Inside the 100dp hitBar it adds an 85dp centred background, the gift image
     * 40dp up from the bottom, the full-size progress ring, and the count label 20dp from the
     * bottom. Each view added later draws over the ones before it.
     */
    public void buildViews() {
        if (gift == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        this.removeAllViews();

        if (!simpleMode) {
            LayoutParams hitBarParams = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(100.0F), DeviceUtils
                    .dip2px(100.0F));
            hitBar = new RelativeLayout(getContext());
            hitBarParams.addRule(CENTER_IN_PARENT);

            hitBar.setId(com.zaltatro.common.R.id.ktv_kroom_double_hit_bar);

            bgImage = new KGKRoomCircularImageView(getContext());
            LayoutParams bgParams = new RelativeLayout.LayoutParams(DeviceUtils.dip2px(85.0F), DeviceUtils
                    .dip2px(85.0F));

            bgImage.setImageResource(R.drawable.ktv_kroom_double_click_bg);

            bgImage.setId(com.zaltatro.common.R.id.ktv_kroom_double_hit_bg);

            bgParams.addRule(CENTER_IN_PARENT);
            hitBar.addView(bgImage, bgParams);

            giftImage = new ImageViewCompat(getContext());
            giftImage.setId(com.zaltatro.common.R.id.ktv_kroom_double_hit_img);
            Glide.with(getContext()).load(ImageUrlUtils.getFullUrl(gift.getImg())).into(giftImage);

            LayoutParams imgParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset
                    (R.dimen.ktv_heart_size_width),
                    getResources().getDimensionPixelOffset
                            (R.dimen.ktv_heart_size_width));

            imgParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            imgParams.addRule(ALIGN_PARENT_BOTTOM);
            imgParams.bottomMargin = CommonUtils.dpToPx(getContext(), 40.0F);
            hitBar.addView(giftImage, imgParams);

            progressView = new DoubleHitProgressView(getContext());
            LayoutParams progressParams = new RelativeLayout.LayoutParams(DeviceUtils
                    .dip2px(100.0F), DeviceUtils.dip2px(100.0F));
            progressParams.addRule(CENTER_IN_PARENT);

            progressView.setId(com.zaltatro.common.R.id.ktv_kroom_double_hit_progress);

            // This callback is the only source of onDoubleHitEnd. It is dropped when no listener
            // is set.
            progressView.setProgressOverCallback(new DoubleHitProgressView.ProgressOverListener() {
                @Override
                public void onProgressOver() {
                    if (flowerClickListener != null) {
                        flowerClickListener.onDoubleHitEnd();
                    }
                }
            });
            hitBar.addView(progressView, progressParams);

            numberView = new TextView(getContext());
            numberView.setTextColor(0xFFFFEA04);
            numberView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            LayoutParams countParams = new RelativeLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            countParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
            countParams.addRule(ALIGN_PARENT_BOTTOM);
            countParams.bottomMargin = CommonUtils.dpToPx(getContext(), 20.0F);

            numberView.setId(com.zaltatro.common.R.id.ktv_kroom_double_hit_num);

            numberView.setText("x " + count);

            hitBar.addView(numberView, countParams);

            // Only hitBar takes clicks, so a tap inside this layout but outside the 100dp circle
            // does nothing.
            hitBar.setOnClickListener(this);

            addView(hitBar, hitBarParams);
        }
    }

    public Gift getGift() {
        return gift;
    }

    /**
     * Builds the children only on the first call, or on the first call after clearAnimation. Later
     * calls keep the views and only refresh the image and label. Example: setGift(g, 10) then
     * setGift(g, 20) builds once and changes the label from "x 10" to "x 20".
     */
    public void setGift(Gift gift, int count) {
        this.gift = gift;
        this.count = count;
        if (progressView == null) {
            buildViews();
        }
        refreshGift();
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
        progressView = null;
    }

    /**
     * Does nothing until buildViews has created giftImage, which never happens in simple mode.
     */
    public void refreshGift() {
        if (gift != null && giftImage != null) {
            Glide.with(getContext()).load(ImageUrlUtils.getFullUrl(gift.getImg())).into(giftImage);
            if (numberView != null) {
                numberView.setText("x " + count);
            }
        }
    }

    /**
     * The listener gets the current count first, then the bar bounces and start is called on the
     * progress ring. The one ScaleAnimation is created on first use and reused. Calling cancel
     * before startAnimation makes a quick second tap start the 300ms bounce over again: from 110%
     * down to 90%, pivoting on the centre.
     */
    public void onHitClick(View v) {
        if (enableSendFlower && !simpleMode) {
            if (flowerClickListener != null) {
                flowerClickListener.onDoubleHitClick(count);
            }

            if (scaleAnimation == null) {
                scaleAnimation = new ScaleAnimation(1.10f, 0.9f, 1.10f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
            }
            scaleAnimation.cancel();
            hitBar.startAnimation(scaleAnimation);

            startProgress();
        }
    }

    /**
     * Enabling starts the progress ring at once and disabling stops it. Both do nothing while
     * progressView is null.
     */
    public void setEnableSendFlower(boolean enable) {
        enableSendFlower = enable;
        if (enable) {
            startProgress();
        } else {
            stopProgress();
        }
    }

    public void stopProgress() {
        if (progressView == null) {
            return;
        }
        progressView.stop();
    }

    public void startProgress() {
        if (progressView == null) {
            return;
        }
        progressView.start();
    }

    @Override
    public void onClick(View v) {
        // Click tracking is wrapped so that any failure in it, even an Error, cannot stop the tap
        // from reaching onHitClick.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onHitClick(v);
    }

}
