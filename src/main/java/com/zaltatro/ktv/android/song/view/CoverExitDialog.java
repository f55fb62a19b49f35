/*
 * Exit-confirmation dialog that shows one of up to three tip strings and reports the user's
 * choice. Clicks flow from onClick into handleButtonClick, which first dismisses the dialog and
 * logs a stat event. For any button except close, it then passes 1 (confirm) or 0 (any other
 * button) to the OnExitListener. show() is routed through showRandomTip, so the tip text is set
 * before the base dialog becomes visible.
 */
package com.zaltatro.ktv.android.song.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Random;

public class CoverExitDialog extends BaseKtvDialog implements View.OnClickListener {
    private boolean confirmClicked;
    private boolean closeClicked;
    private OnExitListener exitListener;
    private Random random;
    private String[] tips;
    private TextView tipView;

    public interface OnExitListener {
        /**
         * Receives 1 for the confirm button and 0 for any other non-close button; a close click
         * never reaches it.
         */
        public void onExitChoice(int diciable/* 0-取消，1-确定*/);
    }

    protected CoverExitDialog() {
        super(null);
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_cover_exit_layout, null);
    }


    public void showRandomTip() {
        if (random == null) {
            random = new Random();
        }
        // r is 0, 1 or 2, so with fewer than three tips some draws keep the previous text; e.g.
        // with two tips, r = 2 skips setText.
        int r = random.nextInt(3);
        if (tips != null && r < tips.length) {
            String tip = tips[r];
            tipView.setText(tip);
        }
        super.show();
    }


    public void handleButtonClick(View v) {
        int id = v.getId();
        // Dismisses before branching, so every click closes the dialog, including the close path
        // that returns early.
        dismiss();
        boolean update = true;
        if (id == R.id.ktv_guide_close) {
            UmsAgent.trackEventWithValue(mContext, "ktv_midpage_tosing_hint","3");//点击×按钮
            closeClicked = true;
            // Returning here skips the listener call, so a close is recorded only in closeClicked.
            return;
        } else {
            confirmClicked = true;
            if (id == R.id.ktv_dialog_confirm) {
                update = true;
                UmsAgent.trackEvent(mContext, "ktv_midpage_tosing_hint");
            } else {
                update = false;
                UmsAgent.trackEventWithValue(mContext, "ktv_midpage_tosing_hint","2");//点击取消按钮
            }
        }
        if (exitListener != null) {
            exitListener.onExitChoice(update ? 1 : 0);
        }
    }


    @Override
    public void onClick(View v) {
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
		}catch(Throwable t){
		}
        handleButtonClick(v);
    }

    @Override
    public void show() {
        // showRandomTip calls super.show(), so the dialog is already visible when the show is
        // tracked.
        showRandomTip();
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackShow(this);
		}catch(Throwable t){
		}
    }
}
