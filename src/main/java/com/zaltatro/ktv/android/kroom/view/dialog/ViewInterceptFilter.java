/*
 * Default filter whose intercept always returns false for any view.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.view.View;
import android.view.ViewGroup;

public class ViewInterceptFilter {

	public boolean intercept(ViewGroup parent, View child) {
		return false;
	}

}
