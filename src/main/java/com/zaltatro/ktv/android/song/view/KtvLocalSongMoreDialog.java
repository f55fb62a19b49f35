/*
 * Bottom action sheet for one local song, with cancel-upload, re-sing, share, delete and cancel
 * rows. The caller sets songIndex, an OnSongActionListener and, through setUploaded, which of the
 * share and cancel-upload rows is visible. Each action row reports songIndex to the matching
 * listener method and then dismisses, while cancel only dismisses. show() goes through
 * showFromBottom, and dismiss() ignores calls when the sheet is not showing.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class KtvLocalSongMoreDialog extends BaseKtvDialog implements View.OnClickListener {

    public interface OnSongActionListener {
        void onCancelUpload(int index);

        void onRechang(int index);
        void onShare(int index);
        void onDelete(int index);
    }

    /**
     * Kept as fields because setUploaded toggles the cancel-upload and share rows after
     * construction.
     */
    private final View cancelUploadView;
    private final View rechangView;
    private final View shareView;
    private final View deleteView;

    private OnSongActionListener listener;
    /**
     * Index reported to every listener callback; 0 until setSongIndex is called.
     */
    private int songIndex;

    public KtvLocalSongMoreDialog(Context context) {
        super(context);

        cancelUploadView = findViewById(R.id.ktv_localsong_cancel_upload);
        rechangView = findViewById(R.id.ktv_localsong_rechang);
        shareView = findViewById(R.id.ktv_localsong_share);
        deleteView = findViewById(R.id.ktv_localsong_delete);

        findViewById(R.id.ktv_dialog_cancel).setOnClickListener(this);
        cancelUploadView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rechangView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_local_song_more_dialog, null);
    }


    public void showSheet() {
        showFromBottom();
    }


    @Override
    public void dismiss() {
        try {
            // Skipping the base dismiss when not showing, and printing its exceptions, means a
            // second dismiss after a button action does nothing.
            if(isShowing()){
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
        } else if (id == R.id.ktv_localsong_cancel_upload) {
            // The listener is called before dismiss, and a missing listener still closes the
            // sheet.
            if (listener != null) listener.onCancelUpload(songIndex);
            dismiss();
        } else if (id == R.id.ktv_localsong_rechang) {
            if (listener != null) listener.onRechang(songIndex);
            dismiss();
        } else if (id == R.id.ktv_localsong_share) {
            if (listener != null) listener.onShare(songIndex);
            dismiss();
        } else if (id == R.id.ktv_localsong_delete) {
            if (listener != null) listener.onDelete(songIndex);
            dismiss();
        }
    }

    public void setUploaded(boolean isUploaded) {
        // After this call exactly one of the two rows is visible: uploaded songs show
        // cancel-upload, others show share; before the first call both keep their layout
        // visibility.
        if (isUploaded) {
            shareView.setVisibility(View.GONE);
            cancelUploadView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            cancelUploadView.setVisibility(View.GONE);
        }
    }

    public void setSongIndex(int index) {
        this.songIndex = index;
    }

    public void setActionListener(OnSongActionListener listener) {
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
        // Every show goes through the bottom-sheet path, and tracking errors are swallowed after
        // it.
        showSheet();
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackShow(this);
		}catch(Throwable t){
		}
    }
}
