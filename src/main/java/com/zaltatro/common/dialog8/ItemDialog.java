/*
 * Pop-up list dialog that lays out its own title and a vertical area of tappable option rows
 * instead of accepting a caller's content view. The window spans the screen width minus a side
 * padding scaled from that width, and its background is cut from a given bitmap and given rounded
 * corners. Each added row is inflated, tagged with its OptionRow and given a pressed highlight
 * tinted from the skin's primary text colour.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 更多弹出的对话框
 */
public class ItemDialog extends BaseDialog {
    private static final int ITEM_THEME = R.style.PopDialogTheme;
    private static final int ITEM_LAYOUT = R.layout.dialog_item_pop_layout;
    private static final int ITEM_OPTION_ROW = R.layout.dialog_option_row_item;

    private TextView titleView;
    private LinearLayout optionArea;
    private View.OnClickListener optionClickListener;

    @Override
    protected int onCreateLayout() {
        return ITEM_LAYOUT;
    }

    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();
        // Padding scales with screen width: for a 1080 px screen, 80 * 1080 / 725 = 119 px on each
        // side after integer division.
        int sidePadding = 80 * DeviceUtils.getScreenWidth(context) / 725;
        window.getDecorView().setPadding(sidePadding, 0, sidePadding, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected Bitmap getBackgroundBitmap(Bitmap original, int left, int top, int width, int height) {
        // A null or recycled source yields null.
        if (original != null && !original.isRecycled()) {
            // If the crop would run past the right edge, it falls back to the full width from x 0;
            // for example, a 1000 px wide source with left 100 and width 950 is cut as 0..1000.
            // The height check works the same way vertically.
            if (left + width > original.getWidth()) {
                width = original.getWidth();
                left = 0;
            }
            if (top + height > original.getHeight()) {
                height = original.getHeight();
                top = 0;
            }

            original = Bitmap.createBitmap(original, left, top, width, height);
            original = BitmapUtils.roundCorners(original, mContext.getResources().getDimension(R.dimen.dialog8_background_radius));
            return original;
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * 标题是否可见
     *
     * @param visible visible为true时, titleView可见
     */
    @Override
    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Content-view setters are empty, so calls to them leave the dialog's own layout unchanged.
     */
    @Override
    @Deprecated
    public void setContentView(View view) {

    }

    @Override
    @Deprecated
    public void setContentView(int layoutResId) {

    }

    @Override
    @Deprecated
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    @Deprecated
    public void addContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void addOptionRow(OptionRow row) {
        // Rows with no label are dropped silently.
        if (row == null || row.getLabel() == null){
            return ;
        }
        View layout = LayoutInflater.from(getContext()).inflate(ITEM_OPTION_ROW, null);
        TextView tv = (TextView) layout.findViewById(R.id.optionHint);
        tv.setText(row.getLabel());
        // The position is the zero-based index in adding order, taken before the view is added.
        row.setPosition(optionArea.getChildCount());

        // Only the first row has its separator line hidden, so lines appear only between rows.
        if(optionArea.getChildCount() == 0){
            layout.findViewById(R.id.optionhint_line).setVisibility(View.GONE);
        }
        layout.setTag(row);
        layout.setOnClickListener(optionClickListener);
        // A new state drawable is built for each row.
        layout.setBackgroundDrawable(createRowBackground());
        optionArea.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pressed rows show the dimmed primary colour; in any other state the row is transparent.
     */
    private Drawable createRowBackground() {
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.RECTANGLE);
        selected.setColor(getDimmedPrimaryColor());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(mContext.getResources().getColor(R.color.transparent));

        StateListDrawable state = new StateListDrawable();
        state.addState(new int[]{android.R.attr.state_pressed}, selected);
        state.addState(new int[]{-android.R.attr.state_pressed}, background);
        return state;
    }

    private int getDimmedPrimaryColor() {
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        // Keeps the RGB of the primary text colour and scales its alpha to a tenth, truncated, so
        // an opaque 255 becomes 25.
        return Color.argb((int) (0.1 * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
    }

    protected ItemDialog() {
        super(null, 0);
    }

}
