/*
 * Shows a floating dialog that announces how many flowers were drawn and offers a blue pill-shaped
 * button and a close area. The constructor inflates the layout, and bindViews fills the text,
 * styles the button and routes both clickable views to onClick. onClick records the click with
 * DataCollector and then calls onViewClicked, which dismisses the dialog. An animated GIF is
 * fetched through Glide as raw bytes and decoded into a GifDrawable, which replaces the default
 * flower image once it loads. Any dismissal stops that animation and passes the constructor's
 * count to the listener.
 */
package com.zaltatro.ktv.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.analytics.AppStatHelper;

import pl.droidsonroids.gif.GifDrawable;

public class DrawFlowerDialog extends Dialog implements View.OnClickListener {

    private View contentView;

    /**
     * Shown in the top message and passed back unchanged to the listener when the dialog is
     * dismissed.
     */
    private int flowerCount;
    private TextView topDescText;
    private Button getButton;
    private View closeParent;
    /**
     * Needed only to convert the button's corner radius from dp to pixels.
     */
    private Activity activity;
    private ImageView flowerImage,defaultFlowerImage;
    /**
     * May be null; the dismiss handler checks it before calling.
     */
    private DrawDismissListener listener;

    public DrawFlowerDialog(FragmentActivity activity, int count, DrawDismissListener listener) {
        super(activity, R.style.Ktv_DialogFloat);
        this.activity = activity;
        this.listener = listener;
        this.flowerCount = count;
        // The content must be inflated and set before bindViews runs, because bindViews looks up
        // every child view inside it.
        contentView = inflateContent(LayoutInflater.from(activity));
        setContentView(contentView);
        bindViews(contentView);

    }


    /**
     * A subclass may supply another layout, but it must contain every id that bindViews looks up,
     * or the later calls on those views fail with a NullPointerException.
     */
    protected View inflateContent(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_draw_flower_dialog, null);
    }


    private void bindViews(View contentView) {
        getButton = (Button) contentView.findViewById(R.id.ktv_get_btn);
        closeParent = contentView.findViewById(R.id.ktv_btn_dialog_close_parent);
        topDescText = (TextView) contentView.findViewById(R.id.ktv_top_desc_1);
        flowerImage = (ImageView) contentView.findViewById(R.id.ktv_flower);
        defaultFlowerImage = (ImageView) contentView.findViewById(R.id.ktv_flower_default);

        // The count is concatenated into the message exactly as given, so zero or a negative value
        // is shown without any check.
        topDescText.setText("恭喜你，抽到" + flowerCount + "朵鲜花！");

        applyButtonBackground(getButton);
        getButton.setOnClickListener(this);
        closeParent.setOnClickListener(this);

        // This handler runs on every dismissal, whether it comes from these buttons or from any
        // other way the dialog is closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a decoded GifDrawable is Animatable here, so the check skips the default
                // image and an image that never loaded.
                Drawable drawable = flowerImage.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
                if (listener != null) {
                    listener.onDismissed(flowerCount);
                }
            }
        });


        // This try only covers building and starting the request; the callback runs later, so it
        // has its own try.
        try {
            // With toBytes, RESULT disk caching and skipMemoryCache, the GIF bytes are cached on
            // disk but not in memory, and the bytes are decoded by GifDrawable rather than by
            // Glide.
            Glide.with(flowerImage.getContext())
                    .load("http://cdn.example/v2/sing_img/20190327120625598877.gif")
                    .asGif()
                    .toBytes()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            try {
                                // If decoding throws, the visibility swap below never runs, so the
                                // default flower image stays visible.
                                GifDrawable gifFromBytes = new GifDrawable(resource);
                                flowerImage.setImageDrawable(gifFromBytes);
                                flowerImage.setVisibility(View.VISIBLE);
                                defaultFlowerImage.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * StateListDrawable uses the first state that matches, so the pressed entry must come before
     * the empty catch-all entry or it would never be shown.
     */
    private void applyButtonBackground(Button button) {
        Drawable a = createGradientDrawable();
        Drawable b = createPressedDrawable();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, b);
        drawable.addState(new int[]{}, a);
        button.setBackgroundDrawable(drawable);
    }

    private Drawable createGradientDrawable() {
        // Both gradient stops use the same color, which gives a solid fill.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#2299ED"), Color.parseColor("#2299ED")});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable limits the radius to half the shorter side, so 50dp gives fully rounded
        // ends on a shorter button.
        drawable.setCornerRadius(CommonUtils.dpToPx(activity, 50f));
        return drawable;
    }

    private Drawable createPressedDrawable() {
        Drawable drawable = createGradientDrawable();
        // 0.6 * 255 = 153.0, which casts to an alpha of 153. A separate drawable is built so this
        // alpha does not change the normal state.
        drawable.setAlpha((int) (0.6 * 255));
        return drawable;

    }


    public void onViewClicked(View view) {
        int id = view.getId();

        // When AppStatHelper reports a repeat within 500 ms, the click is dropped before any
        // branch runs.
        if (AppStatHelper.isRepeatWithin(500)) {
            return;
        }

        // Both ids lead to the same dismissal; a view with any other id does nothing.
        if (id == R.id.ktv_btn_dialog_close_parent) {
            dismissSafely();
        } else if (id == R.id.ktv_get_btn) {
            dismissSafely();
        }

    }

    /**
     * The isShowing check skips dialogs that are already hidden, and an exception thrown by
     * dismiss is logged instead of propagated.
     */
    private void dismissSafely() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Any Throwable from tracking is swallowed so that it cannot stop the click from being
        // handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onViewClicked(v);
    }

    /**
     * onDismissed receives the count the dialog was built with.
     */
    public interface DrawDismissListener {

        void onDismissed(int count);

    }


}
