package com.zaltatro.common.utils;

/**
 * The development checks of {@link AssertUtil} under the name these callers use.
 */
public class AssertUtils extends AssertUtil {
}
