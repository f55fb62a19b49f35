package com.bykv.vk.component.ttvideo.player;

import android.view.SurfaceHolder;

public class SurfaceCallback implements SurfaceHolder.Callback {
	private static final String TAG = SurfaceCallback.class.getSimpleName();
	
	private SurfaceEvents listener = null;

	SurfaceCallback(SurfaceEvents listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (this.listener != null) {
			this.listener.onSurfaceChanged(holder);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (this.listener != null) {
			this.listener.onSurfaceCreated(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.listener != null) {
			this.listener.onSurfaceDestroyed(holder);
		}

	}
}
