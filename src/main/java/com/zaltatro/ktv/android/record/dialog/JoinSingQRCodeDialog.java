/*
 * Supplies the join-sing layout as the content of a base KTV dialog and adds no behaviour of its
 * own. Its protected constructor passes a null context to the superclass, so callers outside the
 * package or subclasses cannot create it directly.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

@SuppressLint("NewApi")
public class JoinSingQRCodeDialog extends BaseKtvDialog{ 
	
	
	@Override
    protected View getContentView(LayoutInflater inflater) {
	    View mainView = inflater.inflate(R.layout.ktv_record_joinsing_dialog_layout, null);
	    return mainView;
    }

	protected JoinSingQRCodeDialog() {
		super(null);
	}

}
