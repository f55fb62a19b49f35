/*
 * Shows a bottom-anchored, full-width sheet offering two contribute choices and, depending on
 * network and VIP state, an open-VIP link. The constructor inflates the body, sizes the window
 * from the screen width, wires clicks on the two container layouts and the VIP text, paints
 * rounded and gradient backgrounds, and then sets the VIP row's visibility. Each click is reported
 * to DataCollector and then forwarded to an OnContributeSelectListener; with no listener set,
 * clicks do nothing. The album given to setAblum is handed back unchanged when the comment choice
 * is tapped.
 */
package com.zaltatro.ktv.android.contribute.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.dialog8.BaseDialog;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.opus.SGetAblum;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;

public class ContributeSelectDialog extends BaseDialog implements View.OnClickListener {
    private static final int dialogTheme = R.style.Ktv_Dialog;
    private View commentButton;
    private View hotButton;
    private View contributeLayout;
    private TextView openVipText;
    private View openVipParent;
    private View divider;
    private OnContributeSelectListener listener;

    /**
     * Read once in the constructor and used by applyWindowLayout as the window width, so it must
     * be assigned before that call.
     */
    private int screenWidth;
    private SGetAblum ablum;

    public ContributeSelectDialog(Context context) {
        super(context, dialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View body = inflateContentView(inflater);
        setContentView(body);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setCanceledOnTouchOutside(true);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Must come after the screenWidth assignment, because the window width is taken from it.
        applyWindowLayout();

        commentButton = findViewById(R.id.ktv_dialog_contribute_btn_comment);
        hotButton = findViewById(R.id.ktv_dialog_contribute_btn_hot);
        contributeLayout = findViewById(R.id.ktv_dialog_contribute_layout);
        openVipText = (TextView) findViewById(R.id.ktv_dialog_txt_open_vip);
        openVipParent = findViewById(R.id.ktv_dialog_txt_open_vip_parent);
        divider = findViewById(R.id.ktv_dialog_divider);

        // The listeners sit on the container layouts. The inner buttons are made non-clickable
        // below, so touches on them are not consumed and reach these containers.
        findViewById(R.id.ktv_dialog_contribute_layout_comment).setOnClickListener(this);
        findViewById(R.id.ktv_dialog_contribute_layout_hot).setOnClickListener(this);
        openVipText.setOnClickListener(this);

        int radius = CommonUtils.dpToPx(KGCommonApplication.getContext(), 5);
        GradientDrawable whiteBg = new GradientDrawable();
        whiteBg.setColor(0xFFFFFFFF);
        // The radii are x/y pairs per corner starting top-left. The first four values round the
        // top-left and top-right corners, and the zeros keep the bottom corners square.
        whiteBg.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
        commentButton.setClickable(false);
        hotButton.setClickable(false);

        contributeLayout.setBackgroundDrawable(whiteBg);

        // Both buttons get a two-colour gradient with 15dp corners, converted to pixels for the
        // current display.
        commentButton.setBackgroundDrawable(CommonUtils.createGradientDrawable(
                new int[] { Color.parseColor("#2faffa"), Color.parseColor("#41cefc") },
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 15)));
        hotButton.setBackgroundDrawable(CommonUtils.createGradientDrawable(new int[] { Color.parseColor("#f75077"),
                Color.parseColor("#ff7a93") }, CommonUtils.dpToPx(KGCommonApplication.getContext(), 15)));

        // Called last because it relies on the VIP views and divider found above.
        updateVipState();

    }

    protected View inflateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_playopus_dialog_contribute_sel_body, null);
    }

    /**
     * Matches by view id; any id other than the three wired in the constructor is ignored.
     */
    public void dispatchClick(View view) {
        if (view.getId() == R.id.ktv_dialog_contribute_layout_comment) {
            if (listener != null) {
                listener.onCommentClick(ablum);
            }
        } else if (view.getId() == R.id.ktv_dialog_contribute_layout_hot) {
            if (listener != null) {
                listener.onHotClick();
            }
        } else if (view.getId() == R.id.ktv_dialog_txt_open_vip) {
            if (listener != null) {
                listener.onVipClick();
            }
        }
    }

    public void setListener(OnContributeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnContributeSelectListener {
        public void onCommentClick(SGetAblum ablum);

        public void onHotClick();

        public void onVipClick();
    }

    public void setAblum(SGetAblum ablum) {
        this.ablum = ablum;
    }

    /**
     * When offline, hides the VIP row and divider and skips tinting the arrow. Otherwise, VIP type
     * 1 hides them, type 2 shows the SVIP text, and every other value, including 0, shows the VIP
     * text.
     */
    public void updateVipState() {
        if (KtvNetworkUtil.isOffline()) {
            openVipParent.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }
        if (UserEnvironment.getVipType() == 1) {
            openVipParent.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (UserEnvironment.getVipType() == 2) {
            openVipParent.setVisibility(View.VISIBLE);
            openVipText.setText(R.string.ktv_contribute_svip_open);
            divider.setVisibility(View.VISIBLE);
        } else {
            openVipParent.setVisibility(View.VISIBLE);
            openVipText.setText(R.string.ktv_contribute_vip_open);
            divider.setVisibility(View.VISIBLE);
        }

        // mutate gives this Drawable its own state, so the colour filter does not tint other users
        // of the same resource. The arrow takes the skin's common widget colour and sits to the
        // right of the text, and this is done even when type 1 has hidden the row.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ktv_item_arrow_btn).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET), PorterDuff.Mode.SRC_ATOP));
        openVipText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Public, so it can be reapplied later; it always uses the width captured at construction.
     */
    public void applyWindowLayout() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.ktv_dialog_animation;
        layoutParams.width = screenWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

	@Override
	public void onClick(View v) {
		// Any Throwable from tracking is discarded, so dispatchClick always runs.
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable throwable) {
		}
		dispatchClick(v);
	}
}
