package com.zaltatro.common.utils;

/**
 * The string helpers of {@link StringUtils} under the name these callers use.
 */
public class StringUtil extends StringUtils {
}
