package com.dalvatec.utils;

import com.zaltatro.common.utils.LogUtils;

/**
 * The log calls of {@link LogUtils} under the name the video-record code uses.
 */
public class LogUtil extends LogUtils {
}
