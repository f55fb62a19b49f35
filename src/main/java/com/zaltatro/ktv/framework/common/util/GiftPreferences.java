/*
 * Binds the inherited sharedPreferences field to the app-private file "kugou_ktv_gift.sp", so the
 * inherited read and write helpers act on that file.
 */
package com.zaltatro.ktv.framework.common.util;

import android.content.Context;

public class GiftPreferences extends PreferencesBase {

	public GiftPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences("kugou_ktv_gift.sp",
				Context.MODE_PRIVATE);
	}


}
