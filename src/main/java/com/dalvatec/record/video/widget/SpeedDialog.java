package com.dalvatec.record.video.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvatec.app_framework.BaseActivity;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.record.video.model.DalvaTecMediaPublicModel;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.android.R;

/**
 * The playing speed of the video being edited, on a {@link VideoSpeedSlider} at the bottom of the
 * screen: the speed picked is set on the page's video and handed to the listener.
 */
public class SpeedDialog extends Dialog {

    private final VideoSpeedSlider slider;

    public SpeedDialog(final Activity activity, final VideoSpeedSlider.SpeedSelectListener listener) {
        super(activity, R.style.dalvatec_BaseDialog);
        slider = new VideoSpeedSlider(activity, null);
        slider.setSpeedCheckListener(new VideoSpeedSlider.SpeedSelectListener() {
            @Override
            public void onSpeedSelected(int labelIndex, String speedLabel, int speedValue) {
                if (activity instanceof BaseActivity) {
                    MediaObject video = ((BaseActivity) activity).getModel(DalvaTecMediaPublicModel.class).getVideo();
                    if (video != null) {
                        video.setSpeed(speedValue);
                    }
                }
                if (listener != null) {
                    listener.onSpeedSelected(labelIndex, speedLabel, speedValue);
                }
            }
        });
        setContentView(slider);
    }

    /** Shows the dialog with speed (a speed value, not an index) selected. */
    public void setSpeed(int speed) {
        slider.setSelectPos(speed);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(80));
        }
        show();
    }
}
