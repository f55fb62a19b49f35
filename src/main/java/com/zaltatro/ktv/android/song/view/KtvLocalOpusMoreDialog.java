/*
 * Bottom action sheet for one local opus, offering practice, part, delete and cancel. Before
 * showing, the caller sets index, subIndex and an OnOpusActionListener; the two indexes reach the
 * listener as tabIndex and opusIndex. Each action button calls the matching listener method with
 * those two values and then dismisses, while cancel only dismisses. show() is routed through the
 * base class's showFromBottom.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class KtvLocalOpusMoreDialog extends BaseKtvDialog implements View.OnClickListener {

    public interface OnOpusActionListener {
        void onPractice(int tabIndex, int opusIndex);

        void onPart(int tabIndex, int opusIndex);

        void onDelete(int tabIndex, int opusIndex);
    }


    private OnOpusActionListener listener;
    /**
     * Passed as the tab index of every listener call; 0 until setIndex is called, as is subIndex
     * until setSubIndex.
     */
    private int index;
    private int subIndex;


    public KtvLocalOpusMoreDialog(Context context) {
        super(context);

        findViewById(R.id.ktv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.ktv_download_practice_btn).setOnClickListener(this);
        findViewById(R.id.ktv_download_part_btn).setOnClickListener(this);
        findViewById(R.id.ktv_download_delete_btn).setOnClickListener(this);
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_local_opus_more_dialog, null);
    }


    public void showSheet() {
        showFromBottom();
    }


    @Override
    public void dismiss() {
        // Does nothing when the sheet is not showing, and exceptions from the base dismiss are
        // printed instead of thrown, so a repeated dismiss has no effect.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_dialog_cancel) {
            dismiss();
        } else if (id == R.id.ktv_download_practice_btn) {
            // The listener runs before dismiss, while the sheet is still showing; with no listener
            // set, the button still closes the sheet.
            if (listener != null) listener.onPractice(index, subIndex);
            dismiss();
        } else if (id == R.id.ktv_download_part_btn) {
            if (listener != null) listener.onPart(index, subIndex);
            dismiss();
        } else if (id == R.id.ktv_download_delete_btn) {
            if (listener != null) listener.onDelete(index, subIndex);
            dismiss();
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public void setActionListener(OnOpusActionListener listener) {
        this.listener = listener;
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
        showSheet();
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackShow(this);
		}catch(Throwable t){
		}
    }
}
