package com.zaltatro.common.utils;

/**
 * Number helpers of {@link StringUtils} (lenient parsing, counts shortened for display) under the
 * name these callers use.
 */
public class NumberUtils extends StringUtils {
}
