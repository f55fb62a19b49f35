package com.bykv.vk.component.ttvideo.mediakit.medialoader;

public interface LoaderListener {
}
