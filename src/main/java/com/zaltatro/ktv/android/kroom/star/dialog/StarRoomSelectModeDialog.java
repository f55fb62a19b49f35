/*
 * Dialog offering three room-mode rows. Tapping a row moves the selection highlight and stores its
 * index, and the single confirm button reports that index to the ModeSelectListener. Each row's
 * image is loaded with Glide when the views are bound in the constructor. setSelectedMode can
 * preset the index before showDialog, which logs a popup event and refreshes the highlight before
 * showing.
 */
package com.zaltatro.ktv.android.kroom.star.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.ktv.stat.UmsAgent;

public class StarRoomSelectModeDialog extends BaseDialog2 implements View.OnClickListener {
    private View[] itemViews = new View[3];
    private ImageView[] iconViews = new ImageView[3];
    private ImageView[] imageViews = new ImageView[3];
    private TextView descriptionView;
    /**
     * Index of the chosen row; taps here set 0 to 2, and it starts at 0.
     */
    private int selectedMode;
    private StarRoomSelectModeDialog.ModeSelectListener listener;

    public StarRoomSelectModeDialog(Context context) {
        super(context);
        selectedMode = 0;
        // The negative button is the only button left and serves as the confirm action; the
        // positive one is hidden.
        setNegativeText("确定");
        hidePositiveButton();
        this.setTitleVisible(false);
        setBackgroundStyle(false, R.drawable.transparent);
        // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value dpToPx
        // returns for 16dp.
        this.getNegativeButton().setTextSize(0, CommonUtils.dpToPx(mContext,16f));
        this.getNegativeButton().setBackgroundColor(Color.WHITE);
        bindViews();
        setOnDialogClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {

            }

            @Override
            public void onNegativeClick() {
                // Reports the index current at confirm time, whether it came from a tap or from
                // setSelectedMode; with no listener set, confirming reports nothing.
                if (listener != null) {
                    listener.onModeSelected(selectedMode);
                }
            }
        });
    }

    public void setOnModeSelectListener(StarRoomSelectModeDialog.ModeSelectListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        // Array positions match the indices onItemClick assigns: first row 0, second 1, third 2.
        itemViews[0] = this.findViewById(R.id.ktv_dialog_first_item_view);
        itemViews[1] = this.findViewById(R.id.ktv_dialog_second_item_view);
        itemViews[2] = this.findViewById(R.id.ktv_dialog_third_item_view);

        iconViews[0] = (ImageView) this.findViewById(R.id.ktv_dialog_first_item_icon);
        iconViews[1] = (ImageView) this.findViewById(R.id.ktv_dialog_second_item_icon);
        iconViews[2] = (ImageView) this.findViewById(R.id.ktv_dialog_third_item_icon);

        imageViews[0] = (ImageView) this.findViewById(R.id.ktv_dialog_first_item_image);
        imageViews[1] = (ImageView) this.findViewById(R.id.ktv_dialog_second_item_image);
        imageViews[2] = (ImageView) this.findViewById(R.id.ktv_dialog_third_item_image);

        descriptionView = (TextView) this.findViewById(R.id.ktv_dialog_third_item_description);

        itemViews[0].setOnClickListener(this);
        itemViews[1].setOnClickListener(this);
        itemViews[2].setOnClickListener(this);

        Glide.with(mContext).load("http://s3.images.example/v2/sing_img/20210302135602970250.png")
                .into(imageViews[0]);

        Glide.with(mContext).load("http://s3.images.example/v2/sing_img/20210302135635889517.png")
                .into(imageViews[1]);

        Glide.with(mContext).load("http://s3.images.example/v2/sing_img/20210302135659734941.png")
                .into(imageViews[2]);
    }

    @Override
    protected View[] createBodyViews() {
        return new View[]{LayoutInflater.from(getContext()).inflate(R.layout.douge_chatroom_select_room_mode_layout, null)};
    }

    public void setSelectedMode(int mode) {
        this.selectedMode = mode;
    }

    public void showDialog() {
        UmsAgent.trackEvent(mContext, "ktv_kroom_choose_mode_window_poppup");
        updateSelection(selectedMode);
        super.show();
    }

    private void updateSelection(int mode) {
        // A negative index leaves the highlight unchanged, and an index of 3 or more deselects
        // every row. Example: mode 1 selects row 1 and shows its icon, and hides the icons of rows
        // 0 and 2.
        if (mode < 0) {
            return;
        }

        for (int i = 0; i < itemViews.length; i++) {
            if (i == mode) {
                this.itemViews[i].setSelected(true);
                iconViews[i].setVisibility(View.VISIBLE);
            } else {
               this.itemViews[i].setSelected(false);
                iconViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detaches both the dialog click listener and the mode listener, so a later confirm reports
     * nothing.
     */
    public void clearListeners() {
        setOnDialogClickListener((OnOptionClickListener) null);
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Tracking failures are swallowed so the selection still updates.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable throwable) {
        }
        onItemClick(view);
    }

    public void onItemClick(View v) {
        // A view with any other id keeps the previous index and only refreshes the highlight.
        int id = v.getId();
        if (id == R.id.ktv_dialog_first_item_view) {
            this.selectedMode = 0;
        } else if (id == R.id.ktv_dialog_second_item_view) {
            this.selectedMode = 1;
        } else if (id == R.id.ktv_dialog_third_item_view) {
            this.selectedMode = 2;
        }
        updateSelection(selectedMode);
    }


    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
