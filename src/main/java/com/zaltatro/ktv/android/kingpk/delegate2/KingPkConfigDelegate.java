/*
 * Shows an entrance icon that opens an audio-config popup, and keeps ear monitoring (earback) in
 * step with headset and earback availability. The constructor builds and prepares a ChorusHelper,
 * then hands it to a RecordConfigPopup. setView must run next so the icon and popup anchor are
 * found and clicks reach onEntranceClick. updateEntrance either shows the icon and starts earback
 * or hides it and stops earback. Bus event 308 tints the icon, and hideEntrance, which onDestroy2
 * also calls, dismisses an open popup.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.android.record.helper.ThemeStyles;
import com.zaltatro.ktv.android.record.widget.RecordConfigPopup;

/**
 * 音频配置界面
 */
public class KingPkConfigDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Null until setView runs; showEntrance, hideEntrance and updateFilterColor check for that.
     */
    private ImageView entranceIcon;
    private View dialogAnchor;

    /**
     * Created in every constructor, so updateEntrance reads it without a null check.
     */
    private ChorusHelper recordHelper;
    private RecordConfigPopup configPopup;

    public KingPkConfigDelegate(KtvBaseFragment fragment, int gameMode) {
        super(fragment);
        initHelper(gameMode);
    }

    private void initHelper(int gameMode) {
        recordHelper = new ChorusHelper(activity);
        recordHelper.prepare();
        // prepare() has loaded the saved record config (ChorusHelper holds no separate loadConfig)
        configPopup = new RecordConfigPopup(activity, recordHelper, gameMode);
    }

    public KingPkConfigDelegate(KtvBaseFragment fragment) {
        super(fragment);
        // Game mode 4 is used when the caller gives none.
        initHelper(4);
    }

    public boolean isRecording() {
        if (recordHelper != null) {
            return recordHelper.isEarbackRunning();
        }
        return false;
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        // The layout must contain the entrance view, because the click listener is set on it
        // without a null check.
        entranceIcon = (ImageView) ViewUtils.findView(this.contentView, R.id.ktv_kingpk_config_entrance);
        dialogAnchor = ViewUtils.findView(this.contentView, R.id.ktv_kingpk_config_dialog_show);
        entranceIcon.setOnClickListener(this);
    }

    public void showEntrance() {
        if (entranceIcon != null) {
            entranceIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideEntrance() {
        if (entranceIcon != null) {
            entranceIcon.setVisibility(View.GONE);
        }

        if (configPopup != null && configPopup.isShowing()) {
            configPopup.dismiss();
        }
    }

    /**
     * Shows the entrance and starts earback only when earback is not disabled and either a headset
     * is on or earback is available; otherwise it hides the entrance and stops earback. For
     * example, with no headset, earback available and not disabled, the entrance is shown.
     * needWaitTime makes the calling thread sleep 200 ms before showing.
     */
    public void updateEntrance(final boolean needWaitTime) {
        boolean isHeadsetOn = CommonUtils.isHeadsetOn(KGCommonApplication.getContext());
        boolean hasReverb = !recordHelper.isEarbackUnavailable();
        boolean isPkRecording = !recordHelper.isEarbackDisabled();

        if ((isHeadsetOn || hasReverb) && isPkRecording) {
            if (needWaitTime) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            showEntrance();
            // Clears the earback limit before starting, so the start is not held back by an
            // earlier limited state.
            recordHelper.setEarbackLimited(false);
            recordHelper.startEarback();
        } else {
            hideEntrance();
            recordHelper.stopEarback();
        }
    }

    public void onEventMainThread(BusEvent event) {
        // Only event 308 is handled; all other bus events are ignored.
        switch (event.event) {
            case 308:
                updateFilterColor(event);
                break;
            default:
                break;
        }
    }

    private void updateFilterColor(BusEvent event) {
        // Needs a live delegate, an icon and at least two payload items; objs[1] is cast to
        // Boolean.
        if (!alive || entranceIcon == null || event.objs == null || event.objs.length < 2) {
            return;
        }

        // True tints the icon with the theme's primary color via SRC_ATOP; false removes the tint.
        if ((Boolean) event.objs[1]) {
            entranceIcon.setColorFilter(new PorterDuffColorFilter(ThemeStyles.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP));
        } else {
            entranceIcon.setColorFilter(null);
        }
    }

    public void onEntranceClick(View v) {
        switch (v.getId()) {
            case R.id.ktv_kingpk_config_entrance:
                // Toggles the popup: if it is hidden, it is refreshed and then shown below the
                // anchor; if it is showing, it is dismissed.
                if (configPopup != null && !configPopup.isShowing()) {
                    configPopup.refresh();
                    configPopup.showAsDropDown(dialogAnchor);
                } else if (configPopup != null && configPopup.isShowing()) {
                    configPopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops earback but leaves the entrance's visibility as it is.
     */
    public void resetRecordHelper() {
        if (recordHelper != null) {
            recordHelper.stopEarback();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        hideEntrance();
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so that the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignore) {
        }
        onEntranceClick(v);
    }
}
