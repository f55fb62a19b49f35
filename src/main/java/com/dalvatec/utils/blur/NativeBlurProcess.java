/*
 * Loads the DalvatecNative library when the class initializes and declares its native blur entry.
 */
package com.dalvatec.utils.blur;

import android.graphics.Bitmap;

class NativeBlurProcess {
	static {
		System.loadLibrary("DalvatecNative");
	}

	private native static void functionToBlur(Bitmap bitmapOut, int x, int y,int width, int height);
}
