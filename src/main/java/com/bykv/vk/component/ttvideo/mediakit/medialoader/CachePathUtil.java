package com.bykv.vk.component.ttvideo.mediakit.medialoader;

/**
 * The media loader whose events an EventListener receives.
 */
public class CachePathUtil {
}
