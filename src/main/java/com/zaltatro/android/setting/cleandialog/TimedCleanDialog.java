/*
 * Inflates the same clean-cache title layout as the plain title dialog, but overwrites its title
 * text with a fixed string before returning the view.
 */
package com.zaltatro.android.setting.cleandialog;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;

public class TimedCleanDialog extends PlaylistDialog{

	protected TimedCleanDialog() {
		super(null);
	}

	@Override
	protected View createTitleView() {
		View view = getWindow().getLayoutInflater().inflate(R.layout.clean_cache_dialog_title_layout, null);
		// Assumes the layout contains bottom_dialog_title_tv; without it, setText would throw a
		// NullPointerException.
		TextView titleTv = (TextView)view.findViewById(R.id.bottom_dialog_title_tv);
		titleTv.setText("定时清理");
		return view;
	}

}
