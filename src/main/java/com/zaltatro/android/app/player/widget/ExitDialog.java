/*
 * Builds a bottom sheet listing exit actions. There is always a row that closes the app, plus a
 * divider and a logout row when the user is logged in. Each row is inflated from the same item
 * layout and filled by bindItem, which sets the icon, tints it with the current skin's widget
 * color and sets the title and subtitle. Taps call the ExitListener when one is set. The logout
 * row also dismisses the dialog afterwards, while the exit row leaves the dialog showing.
 */
package com.zaltatro.android.app.player.widget;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;

public class ExitDialog extends SizeBottomDialog {
    
    /**
     * Checked for null before each callback. A tap with no listener therefore only tracks the
     * click, and for logout it also dismisses.
     */
    private ExitListener listener;
    
    @Override
    protected View[] createContentViews() {
        LinearLayout container = new LinearLayout(getContext());
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cp.gravity = Gravity.CENTER;
        container.setLayoutParams(cp);
        // Vertical, so the exit row, divider and logout row stack top to bottom in the order they
        // are added.
        container.setOrientation(LinearLayout.VERTICAL);
        
        View subItem = LayoutInflater.from(getContext()).inflate(R.layout.kg_exit_dialog_item, null);
        // Passing false keeps the layout's icon size; only the logout row passes true.
        bindItem(subItem, R.drawable.kg_about_logo, "关闭唱唱", "关闭后，斗歌将停止运行", false);
        subItem.findViewById(R.id.kg_exit_dialog_item).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });
        container.addView(subItem);
        
        // Login state is read when createContentViews runs, so the logout row reflects the state
        // at that moment.
        if (UserEnvironment.isLogin()) {
            subItem = LayoutInflater.from(getContext()).inflate(R.layout.kg_exit_dialog_item, null);
            bindItem(subItem, R.drawable.svg_skin_kg_navigation_spread_item_fx_avatar_icon, "退出登录", "退出后，可切换其他账号登录", true);
            View divider = LayoutInflater.from(getContext()).inflate(R.layout.skin_line, null);
            // Added before the logout row so the divider sits between the two rows; its height is
            // half a dp converted to pixels.
            container.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getContext(), 0.5f));
            container.addView(subItem);
            subItem.findViewById(R.id.kg_exit_dialog_item).setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    if (listener != null) {
                        listener.onLogout();
                    }
                    // Runs after the listener callback, so the listener sees the dialog still
                    // showing.
                    dismiss();
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
        }
        
        return new View[]{container};
    }
    
    /**
     * When toBigger is true, the icon grows by 5dp in width and height, and each horizontal margin
     * shrinks by half that amount, keeping the row's total width nearly unchanged. Example: if 5dp
     * is 15px, width and height grow by 15 and each margin shrinks by 7, a net width change of
     * +1px from integer halving.
     */
    private void bindItem(View container, int iconId, String title, String subTitle, boolean toBigger) {
        ImageView icon = container.findViewById(R.id.kg_exit_dialog_icon);
        if (toBigger) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            // If the icon has no params yet, the enlargement is skipped. The cast requires the
            // icon's parent to be a LinearLayout.
            if (layoutParams != null) {
                int extDimension = CommonUtils.dpToPx(getContext(), 5f);
                int extHalfExtendDimension = extDimension / 2;
                layoutParams.width += extDimension;
                layoutParams.height += extDimension;
                layoutParams.rightMargin -= extHalfExtendDimension;
                layoutParams.leftMargin -= extHalfExtendDimension;
                icon.setLayoutParams(layoutParams);
            }
        }
        TextView titleTv = container.findViewById(R.id.kg_exit_dialog_title);
        TextView subTitleTv = container.findViewById(R.id.kg_exit_dialog_subtitle);
        icon.setImageResource(iconId);
        int color = SkinManager.getInstance().getColor(SkinColorType.BASIC_WIDGET);
        // SRC_ATOP paints the skin color over every opaque pixel while keeping the icon's alpha,
        // so both icons keep their shape but follow the skin color.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
    }
    
    protected ExitDialog() {
        super(null);
    }
    
    public interface ExitListener {
        void onLogout();

        void onExit();
    }

}
