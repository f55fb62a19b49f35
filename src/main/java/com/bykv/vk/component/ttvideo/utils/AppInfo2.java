package com.bykv.vk.component.ttvideo.utils;

/**
 * The video that a playback event is about.
 */
public class AppInfo2 {
}
