package com.zaltatro.android.zego;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;

/**
 * Stream ids made for a room are read back by the players: owner flag, version and user id; side
 * info keeps its type byte through packing and parsing.
 */
public class ZegoKuqunUtilTest {

    @Test
    public void streamIdsAndSideInfoRoundTrip() {
        String owner = ZegoKuqunUtil.generateStreamID("12345", true);
        assertTrue(ZegoKuqunUtil.judgeIsOwnerStream(owner));
        assertFalse(ZegoKuqunUtil.judgeIsOwnerStream(ZegoKuqunUtil.generateStreamID("12345", false)));
        assertEquals(1, ZegoKuqunUtil.getStreamVersion(owner));
        assertEquals(12345, ZegoKuqunUtil.parserKugouUserIdFromStreamID(owner));
        assertEquals(77L, ZegoKuqunUtil.parserUserIdFromStreamUserId(ZegoKuqunUtil.generateStreamUserID(9, 77L)));
        assertEquals(88, ZegoKuqunUtil.parserKugouUserIdFromStreamID(ZegoKuqunUtil.generateStreamUserIDForKtv(3L, 2, 88L)));
        assertEquals(0, ZegoKuqunUtil.safeLongToInt(1L << 40));

        byte[] packed = ZegoKuqunUtil.packageMediaSideInfo(5, new byte[]{1, 2, 3});
        byte[] parsed = ZegoKuqunUtil.parseMediaSideInfo(ByteBuffer.wrap(packed), packed.length);
        assertArrayEquals(new byte[]{5, 1, 2, 3}, parsed);
    }
}
