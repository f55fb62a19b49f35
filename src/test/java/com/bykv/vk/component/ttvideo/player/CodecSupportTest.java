package com.bykv.vk.component.ttvideo.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player asks which formats it may use: it gets no more formats than the list holds, and never a negative count. */
@RunWith(RobolectricTestRunner.class)
public class CodecSupportTest {

    @Test
    public void copyFormatsGivesNoNegativeCount() {
        int[] formats = new int[CodecSupport.getFormatCount()];
        assertEquals(0, CodecSupport.copyFormats(formats));
    }
}
