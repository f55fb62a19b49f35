package com.bykv.vk.component.ttvideo.player;

import android.view.SurfaceHolder;

public interface SurfaceEvents {
	void onSurfaceCreated(SurfaceHolder holder);
	void onSurfaceChanged(SurfaceHolder holder);
	void onSurfaceDestroyed(SurfaceHolder holder);
}
