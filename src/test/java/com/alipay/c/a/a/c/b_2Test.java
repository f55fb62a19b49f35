package com.alipay.c.a.a.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A config lookup of the device-data SDK reads a key set as a system property, and leaves it for the next reader. */
@RunWith(RobolectricTestRunner.class)
public class b_2Test {

    @Test
    public void aSystemPropertyIsReadAndKept() {
        System.setProperty("b_2Test.key", "value");
        try {
            assertEquals("value", b_2.a("b_2Test.key"));
            assertEquals("value", System.getProperty("b_2Test.key"));
        } finally {
            System.clearProperty("b_2Test.key");
        }
    }
}
