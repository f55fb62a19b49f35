/*
 * Shows a member-privilege prompt whose close and buy buttons are wired to this dialog when the
 * content view is inflated, and both buttons only dismiss it. Each click is reported to
 * DataCollector before handleClick runs. The protected constructor passes a null context to the
 * superclass.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class KtvMemberPrivilegeDialog extends BaseKtvDialog implements View.OnClickListener {
	
	
	@Override
    protected View getContentView(LayoutInflater inflater) {
	    View mainView = inflater.inflate(R.layout.ktv_record_member_privilege_dialog, null);
	    // Listeners are attached here, during inflation, so no separate view setup is needed after
	    // construction.
	    mainView.findViewById(R.id.ktv_member_dialog_close).setOnClickListener(this);
	    mainView.findViewById(R.id.ktv_dialog_btn_buy).setOnClickListener(this);
	    return mainView;
    }
	

	
	public void handleClick(View v) {
		if(v.getId() == R.id.ktv_member_dialog_close){
			this.dismiss();
		}else if(v.getId() == R.id.ktv_dialog_btn_buy){
			// The buy button does nothing beyond closing the dialog.
			this.dismiss();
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

	protected KtvMemberPrivilegeDialog() {
		super(null);
	}
	
}
