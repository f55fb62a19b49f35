package com.zaltatro.common.utils;

/**
 * Development checks: a broken condition throws an AssertionError in a debuggable build
 * ({@link LogUtils#isDebug()}) and is only logged otherwise.
 */
public class AssertUtil {

    public static void fail() {
        if (LogUtils.isDebug()) {
            throw new AssertionError("assertion failed");
        }
        LogUtils.error("AssertUtil", "assertion failed: " + LogUtils.getStackInfo());
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            fail();
        }
    }

    public static void assertNotNull(Object value) {
        assertTrue(value != null);
    }

    public static void checkEquals(int expected, int actual) {
        assertTrue(expected == actual);
    }
}
