package com.zaltatro.ktv.framework.common.utils;

/**
 * Same checks as {@link com.zaltatro.ktv.framework.common.util.CollectionUtils}, under the name these callers use.
 */
public class CollectionUtils extends com.zaltatro.ktv.framework.common.util.CollectionUtils {
}
