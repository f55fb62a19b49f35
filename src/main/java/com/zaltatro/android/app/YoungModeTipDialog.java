/*
 * Shows the teen-mode tip dialog in one of two forms, chosen when the body is built. Style 1 uses
 * the tip layout with a plain finish button; any other style uses the expired-password layout with
 * that phrase coloured. Both layouts use the same two view ids, so one click handler serves either
 * form: finish dismisses, and jump calls the listener and then dismisses. Showing records that
 * tips were shown and, for style 2 only, updates the password due time. Failures in click and show
 * tracking are swallowed.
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
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePreferences;

/**
 * description: 青少年模式提示弹窗
 */
public class YoungModeTipDialog extends PopDialog implements View.OnClickListener {

    private View bodyView;
    private ImageView iconView;
    private TextView titleView;
    private TextView introView;

    private Button finishButton;

    private KGTransTextView jumpTextView;

    private OnJumpListener listener;

    private KGTransTextView finishTextView;
    private KGTransButton jumpButton;
    /**
     * Set from YoungModeManager in makeBodyView and read by initViews and showDialog. It stays 0
     * until the body is built.
     */
    private int dialogStyle;

    public interface OnJumpListener {
        void onJump();
    }

    public YoungModeTipDialog(Context context, final OnJumpListener listener) {
        super(context);
        this.listener = listener;
        // Hides the base title and zeroes the body padding and the pop layout's top margin, so the
        // inflated layout controls all spacing.
        setButtonMode(3);
        setTitleVisible(false);
        getBodyArea().setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getPopLayout().getLayoutParams();
        layoutParams.topMargin = 0;
    }

    @Override
    protected View makeBodyView() {
        // Any value other than 1, including 2 and any unexpected value, uses the expired-password
        // layout.
        dialogStyle = YoungModeManager.getAppealTipType();
        if (dialogStyle == 1) {
            bodyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.yong_mode_tip_dialog_layout, null);
        } else {
            bodyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.yong_mode_tip_again_dialog_layout, null);
        }
        initViews();
        return bodyView;
    }

    @Override
    public void show() {
        // show() adds show tracking on top of showDialog(). Calling showDialog() directly shows
        // the dialog and updates the preferences without the tracking event.
        showDialog();
        try{
            DataCollector.getInstance().trackShow(this);
        }catch (Throwable e){

        }
    }

    public void showDialog() {
        super.show();
        // Only style 2 updates the due time; another style other than 1 shows the same layout
        // without touching it. markTipsShown runs for every style.
        if (dialogStyle == 2) {
            YoungModePreferences.getInstance().updatePwdDueTime();
        }
        YoungModePreferences.getInstance().markTipsShown();
    }


    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        // Side padding is twice the dialog8 horizontal margin: a 16 px margin gives 32 px on each
        // side of a full-width window.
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
        if (dialogStyle == 1) {
            // In style 1 the finish id is a Button and the jump id is a KGTransTextView. The other
            // layout uses a KGTransTextView and a KGTransButton for the same ids, so each cast
            // must follow dialogStyle.
            finishButton = (Button) bodyView.findViewById(R.id.dialog_finish_btn);
            jumpTextView = (KGTransTextView) bodyView.findViewById(R.id.jump_to_young_mode_btn);
            Drawable[] drawables = jumpTextView.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if(drawable!=null){
                    // mutate() keeps the SRC_IN tint on this view's own drawable copies, leaving
                    // other uses of the same drawables untouched.
                    drawable.mutate().setColorFilter(
                            new PorterDuffColorFilter(getContext().getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
                }
            }
            jumpTextView.setOnClickListener(this);
            finishButton.setOnClickListener(this);
        } else {
            String desStr = mContext.getString(R.string.yong_mode_tip_dialog_content_again);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0091ff"));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(desStr);
            // The span covers the phrase's five characters, so the resource must contain it. With
            // the phrase at index 10, the span runs from 10 to 15.
            int startIndex = desStr.indexOf("密码已过期");
            int endIndex = startIndex + 5;
            stringBuilder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            introView.setText(stringBuilder);
            finishTextView = (KGTransTextView) bodyView.findViewById(R.id.dialog_finish_btn);
            jumpButton = (KGTransButton) bodyView.findViewById(R.id.jump_to_young_mode_btn);
            Drawable[] drawables = jumpButton.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if(drawable!=null){
                    drawable.mutate().setColorFilter(
                            new PorterDuffColorFilter(getContext().getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN));
                }
            }
            jumpButton.setOnClickListener(this);
            finishTextView.setOnClickListener(this);
        }
        setOpenStateIcon();
    }

    @Override
    public Bitmap getFullSkinImg(FullSkinType aFullSkinType) {
        int[] screenSize = DeviceUtils.getScreenSize(mContext);
        return new BitmapDrawable(BitmapUtils.createColorBitmap(-1,screenSize[0],screenSize[1])).getBitmap();
    }

    public void setOpenStateIcon() {
        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.young_mode_open_state));
    }

    @Override
    public void onClick(View v) {
        // A tracking failure is ignored, so handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }

        handleClick(v);
    }

    public void handleClick(View v){
        // Both layouts share these two ids. A click on any other id does nothing.
        int id = v.getId();
        if (id == R.id.dialog_finish_btn) {
            dismiss();
        } else if (id == R.id.jump_to_young_mode_btn) {
            if (listener != null) {
                listener.onJump();
            }
            dismiss();
        }
    }
}
