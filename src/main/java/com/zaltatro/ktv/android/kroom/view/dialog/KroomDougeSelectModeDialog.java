/*
 * Lets the user pick one of three modes, shown as items at indexes 0 to 2. The choice is reported
 * when the dialog's negative button, used here as confirm, is clicked. showWithMode loads the
 * saved mode, highlights it, keeps an extra value and shows the dialog. Each item tap selects that
 * mode and saves it to KtvPreferences at once, so the saved mode changes even if the dialog closes
 * without confirming. The confirm click passes the current mode and the extra value to the
 * listener, and release drops both listeners.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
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
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

public class KroomDougeSelectModeDialog extends BaseDialog2 implements View.OnClickListener {

    /**
     * All three arrays are indexed by mode: slot i holds the item view, check icon and picture of
     * mode i.
     */
    private View[] modeItemViews = new View[3];
    private ImageView[] modeItemIcons = new ImageView[3];
    private ImageView[] modeItemImages = new ImageView[3];
    private TextView descriptionView;
    /**
     * Overwritten from preferences by showWithMode before each show.
     */
    private int selectedMode = 2;
    private ModeSelectListener modeListener;

    /**
     * Not used inside the dialog; it is handed back unchanged with the chosen mode.
     */
    private int extraValue;

    public void setModeListener(ModeSelectListener modeListener) {
        this.modeListener = modeListener;
    }

    public KroomDougeSelectModeDialog(Context context) {
        super(context);
        setNegativeText("确定");
        initDialogStyle();
        setTitleVisible(false);
        this.setBackgroundStyle(false, R.drawable.transparent);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the 16 dp value is converted to pixels first.
        this.getNegativeButton().setTextSize(0, CommonUtils.dpToPx(mContext, 16.0F));
        this.getNegativeButton().setBackgroundColor(0xffffffff);
        bindViews();

        setOnDialogClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(OptionRow v) {

            }

            @Override
            public void onNegativeClick() {
                if (modeListener != null) {
                    modeListener.onModeChosen(selectedMode, extraValue);
                }
            }
        });
    }

    private void bindViews() {
        modeItemViews[0] = findViewById(R.id.ktv_dialog_first_item_view);
        modeItemViews[1] = findViewById(R.id.ktv_dialog_second_item_view);
        modeItemViews[2] = findViewById(R.id.ktv_dialog_third_item_view);

        modeItemIcons[0] = (ImageView) findViewById(R.id.ktv_dialog_first_item_icon);
        modeItemIcons[1] = (ImageView) findViewById(R.id.ktv_dialog_second_item_icon);
        modeItemIcons[2] = (ImageView) findViewById(R.id.ktv_dialog_third_item_icon);

        modeItemImages[0] = (ImageView) findViewById(R.id.ktv_dialog_first_item_image);
        modeItemImages[1] = (ImageView) findViewById(R.id.ktv_dialog_second_item_image);
        modeItemImages[2] = (ImageView) findViewById(R.id.ktv_dialog_third_item_image);

        descriptionView = (TextView) findViewById(R.id.ktv_dialog_third_item_description);
        modeItemViews[0].setOnClickListener(this);
        modeItemViews[1].setOnClickListener(this);
        modeItemViews[2].setOnClickListener(this);

        Glide.with(mContext).load("http://images.example/v2/sing_img/20201231174552357596.png").into(modeItemImages[0]);
        Glide.with(mContext).load("http://images.example/v2/sing_img/20201231174656904872.png").into(modeItemImages[1]);
        Glide.with(mContext).load("http://images.example/v2/sing_img/20201231174722605978.png").into(modeItemImages[2]);


        // A missing config counts as switching not supported. Only mic_mode_switch equal to 1
        // picks the first text.
        boolean supportSwitch = KTVConfigure.kRoomConfig != null
                && KTVConfigure.kRoomConfig.mic_mode_switch == 1;

        if (supportSwitch) {
            descriptionView.setText("可中途切换模式");
        } else {
            descriptionView.setText("暂不支持中途切换模式");
        }
    }

    @Override
    protected View[] createBodyViews() {
        return new View[]{LayoutInflater.from(getContext()).inflate(R.layout.ktv_kroom_select_room_mode_layout, null)};
    }

    public void selectItem(View v) {
        // A view with none of the three ids keeps the current mode, which is still refreshed and
        // saved again.
        if (v.getId() == R.id.ktv_dialog_first_item_view) {
            selectedMode = 0;
        } else if (v.getId() == R.id.ktv_dialog_second_item_view) {
            selectedMode = 1;
        } else if (v.getId() == R.id.ktv_dialog_third_item_view) {
            selectedMode = 2;
        }

        refreshSelection(selectedMode);
    }

    public void showWithMode(int extraValue) {
        UmsAgent.trackEvent(mContext, "ktv_kroom_choose_mode_window_poppup");
        // Falls back to mode 0 when nothing was saved.
        selectedMode = KtvPreferences.getInt("key_kroom_douge_mode_type", 0);
        refreshSelection(selectedMode);
        this.extraValue = extraValue;
        super.show();
    }

    private void refreshSelection(int selected) {
        // Negative values do nothing. A value above 2 clears every highlight but is still saved.
        if (selected < 0) {
            return;
        }

        // Saves the field rather than the parameter. Both callers pass the field, so the two
        // match.
        KtvPreferences.putInt("key_kroom_douge_mode_type", selectedMode);
        for (int i = 0; i < modeItemViews.length; i++) {
            if (i == selected) {
                modeItemViews[i].setSelected(true);
                modeItemIcons[i].setVisibility(View.VISIBLE);
            } else {
                modeItemViews[i].setSelected(false);
                modeItemIcons[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * After release, the confirm click reaches no listener.
     */
    public void release() {
        setOnDialogClickListener((OnOptionClickListener) null);
        this.modeListener = null;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }

        selectItem(v);
    }

    /**
     * mode is the item index 0, 1 or 2; extraValue is whatever was passed to showWithMode.
     */
    public interface ModeSelectListener {
        void onModeChosen(int mode, int extraValue);
    }
}
