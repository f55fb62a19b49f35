/*
 * Lets the user pick one of three room modes and reports the choice when the view is destroyed.
 * The starting mode comes from the "room_mic_mode" argument (default 0). Tapping one of the three
 * layouts sets the mode, and updateModeButtons shows only the matching check button. An
 * IntValueEvent carrying the mode is posted through EventBus only if the mode differs from the one
 * at opening.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.kroom.event.IntValueEvent;

import de.greenrobot.event.EventBus;

@FragmentId(id = 483447263)
public class KRoomModifyModeFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    private int originalMode;
    /**
     * Array slots follow the layout order (common, douge, mic), not the mode values;
     * updateModeButtons maps between them.
     */
    private SkinCommonTransBtn[] modeButtons = new SkinCommonTransBtn[3];
    private View[] modeLayouts = new View[3];
    private int mode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_modify_mode_layout,null,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
            mode = getArguments().getInt("room_mic_mode",0);
        // Kept so that onDestroyView posts only a real change.
        originalMode = mode;
        setTitleViewBgColor();
        getTitleBar().setTitle("修改房间模式");
        modeButtons[0] = (SkinCommonTransBtn)findViewById(R.id.ktv_mode_common_cb);
        modeButtons[1] = (SkinCommonTransBtn) findViewById(R.id.ktv_mode_douge_cb);
        modeButtons[2] = (SkinCommonTransBtn) findViewById(R.id.ktv_mode_mic_cb);
        modeLayouts[0] = findViewById(R.id.ktv_mode_common_layout);
        modeLayouts[1] = findViewById(R.id.ktv_mode_douge_layout);
        modeLayouts[2] = findViewById(R.id.ktv_mode_mic_layout);
        updateModeButtons();
        modeLayouts[0].setOnClickListener(this);
        modeLayouts[1].setOnClickListener(this);
        modeLayouts[2].setOnClickListener(this);
    }

    private void updateModeButtons(){
        for (int i = 0;i< modeButtons.length;i++){
            // Maps mode to button slot: 0 to 2, 2 to 0, 1 to 1. Any other value leaves the slot at
            // 0. For example, mode 0 shows only the mic button.
            int index = 0;
            if (mode == 0)
                index = 2;
            else if (mode == 2)
                index = 0;
            else if (mode == 1)
                index = 1;
            if (index == i){
                modeButtons[i].setVisibility(View.VISIBLE);
            } else {
                modeButtons[i].setVisibility(View.GONE);
            }
        }
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_mode_common_layout) {
            // The inverse of the mapping in updateModeButtons, so the tapped layout's own button
            // becomes visible.
            mode = 2;
        } else if (id == R.id.ktv_mode_douge_layout) {
            mode = 1;
        } else if (id == R.id.ktv_mode_mic_layout) {
            mode = 0;
        }
        updateModeButtons();
    }

    @Override
    public void onDestroyView() {
        // Choosing another mode and then going back to the original posts nothing. The event is
        // posted before super.onDestroyView runs.
        if (originalMode != mode){
            EventBus.getDefault().post(new IntValueEvent(mode));
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {}
        handleClick(view);
    }
}
