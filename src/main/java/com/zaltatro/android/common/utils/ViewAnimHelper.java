/*
 * Keeps static view references, runs TaskCallback objects posted to a handler, and plays a short
 * bounce-and-tilt animation on a view.
 */
package com.zaltatro.android.common.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ViewAnimHelper {
	public interface TaskCallback{
		public void run();
	}

	private static View leftView = null;
	private static View rightView = null;

	/**
	 * Only messages whose what is 1 and whose obj is a TaskCallback are run; the no-argument
	 * Handler uses the looper of the thread that loads this class.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && msg.obj instanceof TaskCallback) {
				((TaskCallback)msg.obj).run();
			}
		}
	};

	public static void setViews(View leftView, View rightView) {
		ViewAnimHelper.leftView = leftView;
		ViewAnimHelper.rightView = rightView;
	}

	public static void reset() {
		leftView = null;
		rightView = null;
	}

	public static void playBounceAnimation(View v) {
		// Over 500 ms the scale rises from 1.1 to 1.2, dips to 0.9 and settles at 1.0, while the
		// view tilts to -16 degrees and turns back to 0.
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("ScaleX", 1.1f, 1.15f, 1.2f, 1.1f, 0.9f, 1.0f);
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("ScaleY", 1.1f, 1.15f, 1.2f, 1.1f, 0.9f, 1.0f);
		PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("Rotation", -8,-12, -16, -8, -0);

		ObjectAnimator.ofPropertyValuesHolder(v, pvh1, pvh2, pvh3).setDuration(500).start();
	}
}
