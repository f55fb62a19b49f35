/*
 * Guide dialog about uploading accompaniments. It formats the saved songUgcUrl preference (empty
 * when unset) into the ktv_accompany_upload_msg text. Its only wired button, confirm, just
 * dismisses it, and it can also be cancelled with back or by touching outside.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class KtvAccompanyUploadDialog extends BaseKtvDialog implements View.OnClickListener {

    public KtvAccompanyUploadDialog(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        String songUgcUrl = KtvPreferences.getString("songUgcUrl","");
        View btnConfirm = findViewById(R.id.ktv_dialog_confirm);
        TextView tips = (TextView) findViewById(R.id.ktv_cover_exit_tips);
        // The URL is substituted into the placeholder of the string resource by getString's
        // formatting.
        tips.setText(getContext().getResources().getString(R.string.ktv_accompany_upload_msg,songUgcUrl));
        btnConfirm.setOnClickListener(this);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);


    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_accompany_upload_guide_layout, null);
    }


    public void handleButtonClick(View v) {
        int id = v.getId();
        // Clicks from any view other than confirm are ignored.
        if (id == R.id.ktv_dialog_confirm) {
            dismiss();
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
}
