/*
 * Extends PlaylistDialog only to supply a title view inflated from the clean-cache title layout,
 * passing null to the parent constructor.
 */
package com.zaltatro.android.setting.cleandialog;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;

public class CleanCacheTitleDialog extends PlaylistDialog{

	protected CleanCacheTitleDialog() {
		super(null);
	}

	@Override
	protected View createTitleView() {
		return getWindow().getLayoutInflater().inflate(R.layout.clean_cache_dialog_title_layout, null);
	}

}
