package com.zaltatro.common.utils;

/**
 * The log calls of {@link LogUtils} under the name these callers use.
 */
public class KGLog extends LogUtils {
}
