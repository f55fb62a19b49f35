package com.zaltatro.framework.common.utils;

/**
 * Same checks as {@link com.zaltatro.ktv.framework.common.util.CollectionUtils}, under the name these callers use.
 */
public class ListUtils extends com.zaltatro.ktv.framework.common.util.CollectionUtils {
}
