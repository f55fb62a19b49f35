package com.bykv.vk.component.ttvideo.mediakit.medialoader;

public interface TaskCallback {
	void onTaskFinished(LoadResult resultData);
}
