/*
 * Shows the reminder dialog for an expired teen-mode password. It inflates its layout, colours the
 * expired-password phrase blue, tints the jump button's icons and wires up two buttons. The jump
 * button calls the listener, if there is one, and then dismisses the dialog; the finish button
 * only dismisses it. Click-tracking failures are swallowed so they never stop the dismiss.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.skinpro.entity.FullSkinType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.KGTransButton;
import com.zaltatro.common.widget.KGTransTextView;

/**
 * description: 青少年模式过期再次提醒
 */
public class YoungModeTipAgainDialog extends PopDialog {

    private View bodyView;
    private ImageView iconView;
    private TextView titleView;
    private TextView introView;
    private KGTransTextView finishView;
    private KGTransButton jumpButton;
    private OnJumpListener listener;


    public interface OnJumpListener {
        void onJump();
    }

    protected YoungModeTipAgainDialog() {
        super(null);
    }

    @Override
    protected View makeBodyView() {
        // Inflated with no parent, so the layout root's own layout params are dropped. bodyView
        // must be set before initViews reads it.
        bodyView = LayoutInflater.from(getContext())
                .inflate(R.layout.yong_mode_tip_again_dialog_layout, null);
        initViews();
        return bodyView;
    }

    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        // Side padding is twice the dialog8 horizontal margin, so a 16 px margin gives 32 px on
        // each side of a full-width, content-height window.
        final int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        window.getDecorView().setPadding(padding * 2, 0, padding * 2, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews() {
        iconView = (ImageView) bodyView.findViewById(R.id.dialog_icon);
        titleView = (TextView) bodyView.findViewById(R.id.dialog_title);
        introView = (TextView) bodyView.findViewById(R.id.dialog_intro);
        String desStr = mContext.getString(R.string.yong_mode_tip_dialog_content_again);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0091ff"));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(desStr);
        // The span covers exactly the five characters of the phrase, so the string resource must
        // contain it. With the phrase at index 10, the span runs from 10 to 15.
        int startIndex = desStr.indexOf("密码已过期");
        int endIndex = startIndex + 5;
        stringBuilder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        introView.setText(stringBuilder);
        finishView = (KGTransTextView) bodyView.findViewById(R.id.dialog_finish_btn);
        jumpButton = (KGTransButton) bodyView.findViewById(R.id.jump_to_young_mode_btn);
        Drawable[] drawables = jumpButton.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if(drawable!=null){
                // mutate() gives these icons their own drawable state, so the SRC_IN tint
                // recolours only them and not other uses of the same drawables. Empty compound
                // slots are skipped.
                drawable.mutate().setColorFilter(
                        new PorterDuffColorFilter(getContext().getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
            }
        }
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking errors of any kind are ignored, so the click still reaches the listener
                // and dismiss.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                if (listener != null) {
                    listener.onJump();
                }
                dismiss();
            }
        });
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {

                }
                dismiss();
            }
        });
        // Called last, after iconView has been found.
        setOpenStateIcon();
    }

    @Override
    public Bitmap getFullSkinImg(FullSkinType aFullSkinType) {
        // Builds a bitmap sized to the screen's width and height, whatever skin type is passed in.
        int[] screenSize = DeviceUtils.getScreenSize(mContext);
        return new BitmapDrawable(BitmapUtils.createColorBitmap(-1,screenSize[0],screenSize[1])).getBitmap();
    }

    public void setOpenStateIcon() {
        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.young_mode_open_state));
    }


}
